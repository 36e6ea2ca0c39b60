/*
 * Manages the server's worlds as loaded Bukkit worlds and as folders in the world container:
 * creating, importing, loading, unloading, listing, teleporting, backing up, resetting and
 * deleting them. Backups go under the plugin data folder in maps/<date>, where the date text comes
 * from the Settings.date_format pattern, and resetWorld reads the folder backupWorlds wrote that
 * same day, so a reset needs that day's backup first. Folder scans skip cache, plugins and logs.
 * The default worlds world, world_nether and world_the_end are never unloaded or reset here, and
 * players leaving an unloaded world go to the spawn of "world".
 */
package at.valrador.spigotcore.manager;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.util.CustomChunkGenerator;
import at.valrador.spigotcore.util.LogType;
import at.valrador.spigotcore.util.MapWorld;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.FileUtils;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;

/**
 * Holds no fields; every method reads its state from Bukkit and from the SpigotCore instance's
 * config and messages, so any instance behaves the same.
 */
public class WorldManager {

	/**
	 * 
	 * @param worldContainerName the name of the world folder, also known by Bukkit.getWorldContainer()
	 * @return whether if the world folder exists in WorldContainer
	 */
	public boolean doesWorldExist(String worldContainerName) {
		// Matches the exact, case-sensitive folder name; a plain file with that name doesn't
		// count, and a folder counts whether or not its world is loaded.
		for (File f : Bukkit.getWorldContainer().listFiles()) {
			if (f.isDirectory() == true) {
				if (f.getName().equals(worldContainerName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param w the world to copy its saved state of today from the map backups
	 */
	public void resetWorld(World w) {
		// Returning before unloadWorld keeps the default worlds loaded and their folders
		// untouched.
		if (w.getName().equals("world"))
			return;

		if (w.getName().equals("world_nether"))
			return;

		if (w.getName().equals("world_the_end"))
			return;

		// The world is saved and unloaded before its folder is deleted and overwritten; the method
		// doesn't load it again afterwards.
		unloadWorld(w);

		// Backup folder named by today's date
		long current = System.currentTimeMillis();
		Date d = new Date(current);
		// Both this method and backupWorlds build the folder name from the same config key, so
		// changing the pattern between a backup and a reset makes today's backup folder look
		// missing.
		SimpleDateFormat sdf = new SimpleDateFormat(SpigotCore.getInstance().getConfig().getString("Settings.date_format"));
		String format = sdf.format(d);

		String src = SpigotCore.getInstance().getDataFolder() + "/maps/" + format;
		File srcFile = new File(src + "/" + w.getName());

		String destination = Bukkit.getWorldContainer().getPath();
		File f = new File(destination + "/" + w.getName());

		// If the world has no folder in the container, nothing is restored and nothing is logged.
		if (f.exists()) {
			// Without a backup from today the world folder is kept as it is.
			if (srcFile.isDirectory() == false) {
				SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.ERROR, "Could NOT reset world " + w.getName() + " due to no backup from today");
				return;
			}
			// The result of the delete is not checked, so the copy lands in whatever may remain of
			// the old folder.
			deleteDirectory(f);
			try {
				FileUtils.copyDirectory(srcFile, f);
				SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, ChatColor.GREEN + "Restored world " + f.getName() + " successfully!");
			} catch (IOException e) {
				// A failed copy is only printed, leaving the world folder partly copied and the
				// world unloaded.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param w the world to set default settings
	 */
	public void setDefaultValues(World w) {
		FileConfiguration fc = SpigotCore.getInstance().getConfig();

		// World
		w.setDifficulty(Difficulty.valueOf(fc.getString("WorldManager.world.defaultValues.difficulty").toUpperCase()));
		if (fc.getBoolean("WorldManager.world.defaultValues.clear.monster") == true) {
			// Each flag re-reads the world's entity list and removes only entities of that kind
			// that are loaded at this moment.
			w.getEntities().stream().filter(e -> e instanceof Monster).forEach(Entity::remove);
		}
		if (fc.getBoolean("WorldManager.world.defaultValues.clear.item") == true) {
			w.getEntities().stream().filter(e -> e instanceof Item).forEach(Entity::remove);
		}
		if (fc.getBoolean("WorldManager.world.defaultValues.clear.animal") == true) {
			w.getEntities().stream().filter(e -> e instanceof Animals).forEach(Entity::remove);
		}
		if (fc.getBoolean("WorldManager.world.defaultValues.clear.villager") == true) {
			w.getEntities().stream().filter(e -> e instanceof Villager).forEach(Entity::remove);
		}
		if (fc.getBoolean("WorldManager.world.defaultValues.clear.armorstand") == true) {
			w.getEntities().stream().filter(e -> e instanceof ArmorStand).forEach(Entity::remove);
		}
		// The configured value is the world time in ticks.
		w.setTime(fc.getLong("WorldManager.world.defaultValues.time"));
		if (fc.getBoolean("WorldManager.world.defaultValues.clearWeather") == true) {
			// Setting the weather duration to zero along with clearing storm and thunder ends the
			// current weather at once.
			w.setWeatherDuration(0);
			w.setThundering(false);
			w.setStorm(false);
		}
		// Every listed game rule name is set to "false" as given; names are not checked here.
		fc.getStringList("WorldManager.world.defaultValues.disabledGameRules").forEach(gameRuleString -> {
			w.setGameRuleValue(gameRuleString, "false");
		});
	}

	/**
	 * 
	 * @param name the world to import
	 */
	public void importWorld(String name) {
		// createWorld loads the folder with this name if it exists, or generates a new world
		// otherwise; the world is then looked up by name to apply the defaults.
		WorldCreator wc = new WorldCreator(name);
		wc.createWorld();
		World w = Bukkit.getWorld(name);
		setDefaultValues(w);
		SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Imported world " + name + " successfully.");
	}

	/**
	 * 
	 * @param name The name of the world
	 * @param mw The type of the world
	 * @param structures Whether to generate structures
	 */
	public void createWorld(String name, MapWorld mw, boolean structures) {
		WorldCreator wc = new WorldCreator(name);
		// Only one option is set per value; any MapWorld value not handled below keeps the
		// creator's default normal overworld settings.
		if (mw == MapWorld.FLAT) {
			wc.type(WorldType.FLAT);
		} else if (mw == MapWorld.VOID) {
			wc.generator(new CustomChunkGenerator());
		} else if (mw == MapWorld.END) {
			wc.environment(World.Environment.THE_END);
		} else if (mw == MapWorld.NETHER) {
			wc.environment(World.Environment.NETHER);
		} else if (mw == MapWorld.AMPLIFIED) {
			wc.type(WorldType.AMPLIFIED);
		} else if (mw == MapWorld.LARGE_BIOMES) {
			wc.type(WorldType.LARGE_BIOMES);
		}
		// The structure flag applies to every type, including the void generator.
		wc.generateStructures(structures);
		wc.createWorld();
		World w = Bukkit.getWorld(name);
		setDefaultValues(w);
	}

	/**
	 * Teleport to a loaded world
	 */
	public void teleportToWorld(Player p, String name) {
		// A world that exists only as a folder counts as missing here, since only loaded worlds
		// are found by name.
		if (Bukkit.getWorld(name) == null) {
			p.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-error-world-null").replace("{worldName}", name));
			return;
		}
		World w = Bukkit.getWorld(name);
		// The player lands on the world's current spawn location, not a saved position.
		p.teleport(w.getSpawnLocation());
		p.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-world-teleport").replace("{worldName}", name));
	}

	/**
	 * List the loaded worlds to the sender
	 */
	public void listLoadedWorlds(CommandSender cs) {
		cs.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-preInfo-availableWorlds"));
		for (World w : Bukkit.getWorlds()) {
			cs.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-info-availableWorld").replace("{world}", w.getName()));
		}
	}

	/**
	 * List the World-Container folders to the sender
	 */
	public void listWorldContainerFiles(CommandSender cs) {
		// The state shown compares each folder name with the names of loaded worlds, so a folder
		// counts as loaded only when a world of the same name is loaded.
		for (File f : Bukkit.getWorldContainer().listFiles()) {
			if (f.isDirectory() == true) {
				if (f.getName().equals("cache"))
					continue;
				if (f.getName().equals("plugins"))
					continue;
				if (f.getName().equals("logs"))
					continue;
				cs.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-worldContainer-list").replace("{world}", f.getName()).replace("{state}",
						Bukkit.getWorld(f.getName()) == null ? "unloaded" : "loaded"));
			}
		}
	}

	/**
	 * 
	 * @param w the world to be unloaded
	 */
	public void unloadWorld(World w) {
		if (w.getName().equals("world") || w.getName().equals("world_nether") || w.getName().equals("world_the_end")) {
			SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Did NOT unload world " + w.getName() + " due to DEFAULT LEVEL");
			return;
		}

		// Players are moved to the spawn of "world" first, because Bukkit refuses to unload a
		// world that still has players in it.
		if (w.getPlayers().isEmpty() == false) {
			w.getPlayers().forEach(p -> {
				p.teleport(Bukkit.getWorld("world").getSpawnLocation());
				p.sendMessage(SpigotCore.getInstance().getMessageManager().getMessage("worldManager-world-unloaded"));
			});
		}

		// Passing true saves the world's chunks to disk before it is dropped from memory.
		Bukkit.unloadWorld(w, true);
		SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Unloaded world " + w.getName());
	}

	/**
	 * Loads all maps from World-Container, might cause issues
	 */

	public void loadWorlds() {
		String source = Bukkit.getWorldContainer().getPath();
		File srcDir = new File(source);
		// Apart from the three skipped names, every folder, world or not, is passed to
		// importWorld, which creates a world by that name if the folder holds none.
		for (File f : srcDir.listFiles()) {
			if (f.isDirectory() == true) {
				if (f.getName().equals("cache"))
					continue;
				if (f.getName().equals("plugins"))
					continue;
				if (f.getName().equals("logs"))
					continue;
				SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Trying to load world " + f.getName());
				importWorld(f.getName());
			}
		}
	}

	/**
	 * Children are removed before their parent because File.delete only removes empty directories;
	 * the result reflects only the top folder, so any child left behind shows up as false there.
	 */
	private boolean deleteDirectory(File directoryToBeDeleted) {
		File[] allContents = directoryToBeDeleted.listFiles();
		if (allContents != null) {
			for (File file : allContents) {
				deleteDirectory(file);
			}
		}
		return directoryToBeDeleted.delete();
	}

	/**
	 * Deletes a world from world container, keeping a copy in the deleted maps folder
	 */
	public void deleteWorld(String name) {
		World w = Bukkit.getWorld(name);
		// A folder whose world isn't loaded is copied and deleted without unloading anything.
		if (w != null) {
			this.unloadWorld(w);
		}

		File backups = new File(SpigotCore.getInstance().getDataFolder(), "/maps/deleted");
		if (!backups.exists()) {
			backups.mkdir();
		}

		String source = Bukkit.getWorldContainer().getPath() + "/" + name;
		File f = new File(source);
		String destination = SpigotCore.getInstance().getDataFolder() + "/maps/deleted/";
		File targetFile = new File(destination + f.getName());

		// An existing copy under deleted is kept as it is; for example deleting a world named
		// "lobby" a second time keeps the first copy, and the current folder is still deleted
		// below.
		if (targetFile.exists() == false) {
			try {
				FileUtils.copyDirectory(f, targetFile);
				SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "§6Backuped folder " + f.getName() + " successfully to deleted maps");
			} catch (IOException e) {
				e.printStackTrace();
				// Without its copy the world folder is not deleted.
				return;
			}
		} else {
			SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "§aSkipping folder " + f.getName() + " due to already in deleted maps folder");
		}

		// Deletion only happens after a fresh copy succeeded or an older copy already existed.
		if (deleteDirectory(f)) {
			SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "§cDeleted world §e" + name + " §cfrom WorldContainer");
		} else {
			SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "§cCould NOT delete world §e" + name + " §cfrom WorldContainer");
		}
	}

	/**
	 * Backup Worlds from World-Container to Plugin-Folders
	 */

	public void backupWorlds() throws IOException {

		File backups = new File(SpigotCore.getInstance().getDataFolder(), "/maps");
		if (!backups.exists()) {
			backups.mkdir();
		}

		long current = System.currentTimeMillis();
		Date d = new Date(current);
		SimpleDateFormat sdf = new SimpleDateFormat(SpigotCore.getInstance().getConfig().getString("Settings.date_format"));
		String format = sdf.format(d);

		// Backups are grouped in one folder per formatted date, so all runs on the same day share
		// it.
		File formatDir = new File(SpigotCore.getInstance().getDataFolder(), "/maps/" + format);
		if (!formatDir.exists()) {
			formatDir.mkdir();
		}

		String source = Bukkit.getWorldContainer().getPath();
		File srcDir = new File(source);
		// Folders are copied as they are on disk; nothing here saves loaded worlds before copying.
		String destination = SpigotCore.getInstance().getDataFolder() + "/maps/" + format + "/";

		boolean backupDefaultWorlds = SpigotCore.getInstance().getConfig().getBoolean("WorldManager.world.backup.defaultWorlds");
		boolean backupLogs = SpigotCore.getInstance().getConfig().getBoolean("WorldManager.world.backup.logs");
		boolean backupPlugins = SpigotCore.getInstance().getConfig().getBoolean("WorldManager.world.backup.plugins");
		boolean backupCache = SpigotCore.getInstance().getConfig().getBoolean("WorldManager.world.backup.cache");

		for (File f : srcDir.listFiles()) {
			// Plain files such as server.properties are passed over; only folders are copied.
			if (f.isDirectory() == false)
				continue;
			File targetFile = new File(destination + f.getName());
			// A folder already copied into today's backup is not refreshed, so a second run on the
			// same day copies only folders that are new since the first.
			if (targetFile.exists())
				continue;
			// Default worlds, cache, logs and plugins are copied only when their config flag is
			// on; every other folder is always copied.
			if (f.getName().equals("world") == true || f.getName().equals("world_nether") == true || f.getName().equals("world_the_end") == true) {
				if (backupDefaultWorlds)
					FileUtils.copyDirectory(f, targetFile);
			} else if (f.getName().equals("cache") == true) {
				if (backupCache)
					FileUtils.copyDirectory(f, targetFile);
			} else if (f.getName().equals("logs") == true) {
				if (backupLogs)
					FileUtils.copyDirectory(f, targetFile);
			} else if (f.getName().equals("plugins") == true) {
				if (backupPlugins)
					FileUtils.copyDirectory(f, targetFile);
			} else {
				FileUtils.copyDirectory(f, targetFile);
			}

		}
	}

	/**
	 * Unloads all maps, except default files, might cause issues
	 */
	public void unloadWorlds() {
		for (World w : Bukkit.getWorlds()) {
			// The same default worlds are also refused by unloadWorld; checking here as well logs
			// them with colour codes and skips the call.
			if (w.getName().equals("world") || w.getName().equals("world_nether") || w.getName().equals("world_the_end")) {
				SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Did NOT unload world §e" + w.getName() + " §fdue to DEFAULT LEVEL");
				continue;
			}
			this.unloadWorld(w);
		}
	}

}
