/*
 * Thin facade in which each method forwards to the SpigotCore instance's message manager, player
 * manager or config, so it works only once the plugin is enabled.
 */
package at.valrador.spigotcore.api;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.util.CustomPlayer;

import java.util.UUID;

public class SpigotCoreAPI {

	public String getMessage(String identificator) {
		return SpigotCore.getInstance().getMessageManager().getMessage(identificator);
	}

	public void registerNewMessage(String identificator, String defaultMessage) {
		SpigotCore.getInstance().getMessageManager().registerNewMessage(identificator, defaultMessage);
	}
	
	public void registerNewPlayer(UUID uuid) {
		SpigotCore.getInstance().getPlayerManager().register(uuid);
	}
	
	public CustomPlayer getCustomPlayer(UUID uuid) {
		return SpigotCore.getInstance().getPlayerManager().getByUUID(uuid);
	}
	
	/**
	 * Reads the 'check-for-updates' config flag; the join listener checks it before any update
	 * lookup.
	 */
	public boolean isUpdateCheckingEnabled() {
		return SpigotCore.getInstance().getConfig().getBoolean("check-for-updates");
	}
	
}
