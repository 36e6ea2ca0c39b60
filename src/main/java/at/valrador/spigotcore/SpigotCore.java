/*
 * Main plugin class: on enable it loads the config, builds the chat prefix, registers the command
 * and join listener, registers default message texts and creates the managers, and on disable it
 * saves player data. The instance is kept in a static field, and the other classes reach the
 * managers and config through getInstance(), so that field must be set before anything else in
 * onEnable runs. It also provides a console logger that drops DEBUG lines unless the config's
 * debug flag is on.
 */
package at.valrador.spigotcore;

import at.valrador.spigotcore.api.SpigotCoreAPI;
import at.valrador.spigotcore.manager.CustomPlayerManager;
import at.valrador.spigotcore.manager.LocationManager;
import at.valrador.spigotcore.manager.MessageManager;
import at.valrador.spigotcore.manager.SpigotResourceManager;
import at.valrador.spigotcore.manager.WorldManager;
import at.valrador.spigotcore.util.LogType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotCore extends JavaPlugin {

	/**
	 * Set in onEnable; getInstance() returns null before that.
	 */
	private static SpigotCore main;

	/**
	 * Fallback prefix only; onEnable replaces it with the configured one.
	 */
	private String prefix = ChatColor.RED + "SpigotCore" + ChatColor.DARK_GRAY + " ➜ " + ChatColor.WHITE;
	/**
	 * UUIDs of operators already run through the update check on join; held in memory and
	 * recreated empty on each enable.
	 */
	private List<UUID> showedAnnoyingUpdateMessage;

	private MessageManager messageManager;
	private CustomPlayerManager playerManager;
	private WorldManager worldManager;
	private SpigotResourceManager spigotResourceManager;
	private LocationManager locationManager;
	private SpigotCoreAPI spigotCoreAPI;

	@Override
	public void onEnable() {
		// Must come first, because the command and listener constructors called below look up the
		// plugin through getInstance().
		main = this;

		// Writes missing default keys to config.yml before any value is read from it.
		loadConfig();
		// Turns '&' codes from the config into colors, then appends a dark gray arrow and white so
		// text after the prefix starts white; for example, "&6Core" becomes a gold Core followed
		// by the arrow.
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix")) + ChatColor.DARK_GRAY
				+ " ➜ " + ChatColor.WHITE;
		showedAnnoyingUpdateMessage = new ArrayList<>();

		StuffLoader.load(); // Loads all Commands, Listeners and so on...
		// Loads and initializes these classes now, so their static setup runs during enable; a
		// failure is only printed and enabling goes on.
		try {
			// Load these classes up front
			Class.forName("at.valrador.spigotcore.util.CustomLocation");
			Class.forName("at.valrador.spigotcore.util.GsonFactory");
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		// The message manager has to exist before registerMessages uses it.
		messageManager = new MessageManager(this);
		registerMessages();
		playerManager = new CustomPlayerManager();
		worldManager = new WorldManager();
		spigotResourceManager = new SpigotResourceManager();
		locationManager = new LocationManager();
		spigotCoreAPI = new SpigotCoreAPI();

		log(this, LogType.INFO, "Plugin successfully enabled");
		super.onEnable();
	}

	@Override
	public void onDisable() {
		// Persists player data; relies on onEnable having created the manager.
		playerManager.save();

		super.onDisable();
	}

	public static SpigotCore getInstance() {
		return main;
	}

	public String getPrefix() {
		return prefix;
	}

	public List<UUID> getShowedAnnoyingUpdateMessage() {
		return showedAnnoyingUpdateMessage;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}

	/**
	 * Registers default texts for each message key; the prefix is passed raw, without the '&'
	 * translation done for the main prefix.
	 */
	private void registerMessages() {
		messageManager.setUsePrefix(getConfig().getBoolean("send-prefix-with-messages"));
		messageManager.setPrefix(getConfig().getString("prefix"));

		messageManager.registerNewMessage("manager.location.error.location-already-set",
				"&cA location with the name &e{0} &cdoes already exist.");
		messageManager.registerNewMessage("manager.location.error.location-does-not-exist",
				"&cA location with the name &e{0} &cdoes not exist.");
		messageManager.registerNewMessage("manager.location.location-set-successfully",
				"&aSuccessfully &7set a new Location named &e{0}&7.");
		messageManager.registerNewMessage("manager.location.location-removed-successfully",
				"&aSuccessfully &7removed the Location named &e{0}&7.");

		// Names of PlayerStat values.
		messageManager.registerNewMessage("playerStat-kills", "Kills");
		messageManager.registerNewMessage("playerStat-deaths", "Deaths");
		messageManager.registerNewMessage("playerStat-economy", "Economy");

		// WorldManager fills {worldName}, {world} and {state}.
		messageManager.registerNewMessage("worldManager-error-world-null", "&cThe world &e{worldName} &cis not loaded.");
		messageManager.registerNewMessage("worldManager-world-teleport", "&7You were teleported to &e{worldName}&7.");
		messageManager.registerNewMessage("worldManager-preInfo-availableWorlds", "&7Loaded worlds:");
		messageManager.registerNewMessage("worldManager-info-availableWorld", "&8- &e{world}");
		messageManager.registerNewMessage("worldManager-worldContainer-list", "&8- &e{world} &7({state})");
		messageManager.registerNewMessage("worldManager-world-unloaded",
				"&cThe world you were in was unloaded, so you were sent to the spawn.");
	}

	public CustomPlayerManager getPlayerManager() {
		return playerManager;
	}

	public WorldManager getWorldManager() {
		return worldManager;
	}

	public SpigotResourceManager getSpigotResourceManager() {
		return spigotResourceManager;
	}

	public LocationManager getLocationManager() {
		return locationManager;
	}

	public SpigotCoreAPI getSpigotCoreAPI() {
		return spigotCoreAPI;
	}

	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * DEBUG lines are dropped unless the config's 'debug' flag is true; all others go to the
	 * console in the log type's color, as "[<plugin name>/INFO]: Plugin successfully enabled".
	 */
	public void log(Plugin plugin, LogType logType, String message) {
		if (logType == LogType.DEBUG) {
			if (!getConfig().getBoolean("debug"))
				return;
		}
		Bukkit.getConsoleSender().sendMessage(logType.getColor() + "[" + plugin.getDescription().getName() + "/"
				+ logType.name() + "]: " + message);
	}

}
