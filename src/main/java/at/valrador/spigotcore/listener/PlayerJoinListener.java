/*
 * On every join it registers the player with the player manager. Then, if update checking is on,
 * it checks each operator once per enable against the version lookup for every plugin the resource
 * manager knows. When the looked-up version differs from the installed one, the player is shown
 * both versions and a clickable link to the resource page. The operator's UUID goes into the
 * shared list in SpigotCore, which stops repeat checks on later joins.
 */
package at.valrador.spigotcore.listener;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.manager.UtilManager;
import at.valrador.spigotcore.util.SpigotResource;
import at.valrador.spigotcore.util.UpdateChecker;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class PlayerJoinListener implements Listener {

	public PlayerJoinListener(){
		SpigotCore.getInstance().getServer().getPluginManager().registerEvents(this, SpigotCore.getInstance());
	}
	
	@EventHandler
    public void on(PlayerJoinEvent e){
		// Registration runs for every join, before any update check.
		SpigotCore.getInstance().getPlayerManager().register(e.getPlayer().getUniqueId());

		if(SpigotCore.getInstance().getSpigotCoreAPI().isUpdateCheckingEnabled()) {
			if(e.getPlayer().isOp()) {
				if(!SpigotCore.getInstance().getShowedAnnoyingUpdateMessage().contains(e.getPlayer().getUniqueId())) {
					for(Plugin plugin : SpigotCore.getInstance().getServer().getPluginManager().getPlugins()) {
						// Plugins with no matching resource return null and are skipped.
						SpigotResource resource = SpigotCore.getInstance().getSpigotResourceManager().getByPlugin(plugin);
						
						if(resource != null) {
							UpdateChecker updateChecker = new UpdateChecker(resource.getPlugin(), resource.getResourceID());
							updateChecker.getVersion(version -> {
								// Plain string equality, so any difference counts as outdated; for
								// example, installed '1.2' against a found '1.2.0' shows the
								// message.
								if(!resource.getPlugin().getDescription().getVersion().equals(version)) {
									e.getPlayer().sendMessage("");
									e.getPlayer().sendMessage(SpigotCore.getInstance().getPrefix() + ChatColor.GRAY + "You are not running the latest version of §b" + resource.getPlugin().getDescription().getName() + "§7!");
									e.getPlayer().sendMessage(SpigotCore.getInstance().getPrefix() + ChatColor.GRAY + "Your version: " + ChatColor.RED + resource.getPlugin().getDescription().getVersion() + ChatColor.GRAY + " | Available: " + ChatColor.GREEN + version);
									UtilManager.sendClickableMessage(e.getPlayer(), SpigotCore.getInstance().getPrefix() + ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "[CLICK TO UPDATE " + resource.getPlugin().getDescription().getName() + "]", ChatColor.GREEN + "Click to update this resource!", "https://www.spigotmc.org/resources/" + resource.getResourceID(), ClickEvent.Action.OPEN_URL);
									e.getPlayer().sendMessage("");
								}
							});
						}
						// Runs for each plugin in the loop, checked or not, so the player is
						// recorded even when nothing is outdated.
						SpigotCore.getInstance().getShowedAnnoyingUpdateMessage().add(e.getPlayer().getUniqueId());
					}
				}
			}
		}
    }
	
}
