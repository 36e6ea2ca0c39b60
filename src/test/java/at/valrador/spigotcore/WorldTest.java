/*
 * Checks WorldManager against folders in the temporary server folder. It covers creating a world
 * for each MapWorld with its environment, type, generator and start time, and applying the
 * configured default values. It also covers importing only world folders, teleporting and listing,
 * unloading while keeping the default worlds, deleting into maps/deleted, dated backups and resets
 * from today's backup. server.properties is written first so that a plain file sits among the
 * folders.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import at.valrador.spigotcore.manager.WorldManager;
import at.valrador.spigotcore.util.CustomChunkGenerator;
import at.valrador.spigotcore.util.MapWorld;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldTest extends ServerTest {

	WorldManager worlds;
	FileConfiguration config;

	@BeforeEach
	void serverFolder() throws Exception {
		worlds = SpigotCore.getInstance().getWorldManager();
		config = SpigotCore.getInstance().getConfig();
		// A plain file beside the world folders; loadWorldsImportsWorldFoldersOnly expects it not
		// to become a world.
		Files.writeString(new File(folder, "server.properties").toPath(), "motd=test");
	}

	/**
	 * Paths are relative to the server folder, so "arena/level.dat" lands inside the world folder
	 * "arena".
	 */
	void write(String path, String text) throws Exception {
		Files.writeString(new File(folder, path).toPath(), text);
	}

	@Test
	void createWorldAppliesTheMapWorld() {
		for (MapWorld type : MapWorld.values()) {
			// For example, MapWorld.FLAT gives the world "map_flat".
			String name = "map_" + type.name().toLowerCase();
			// Structures are requested only for FLAT, so the check below expects them on that one
			// world and off on all others.
			worlds.createWorld(name, type, type == MapWorld.FLAT);
			World w = Bukkit.getWorld(name);

			assertTrue(new File(folder, name).isDirectory(), name);
			assertEquals(type == MapWorld.FLAT, w.canGenerateStructures(), name);
			// NETHER and END map to their own environments; every other MapWorld maps to NORMAL.
			assertEquals(type == MapWorld.NETHER ? World.Environment.NETHER
					: type == MapWorld.END ? World.Environment.THE_END : World.Environment.NORMAL, w.getEnvironment(), name);
			// FLAT, AMPLIFIED and LARGE_BIOMES share a name with a WorldType and are expected to
			// use it; the rest expect NORMAL.
			assertEquals(List.of("FLAT", "AMPLIFIED", "LARGE_BIOMES").contains(type.name()) ? WorldType.valueOf(type.name())
					: WorldType.NORMAL, w.getWorldType(), name);
			// Only VOID is expected to use CustomChunkGenerator.
			assertEquals(type == MapWorld.VOID, w.getGenerator() instanceof CustomChunkGenerator, name);
			// Each new world is expected to start at time 1000.
			assertEquals(1000, w.getTime(), name);
		}
	}

	@Test
	void defaultValuesFollowTheConfig() {
		World world = Bukkit.getWorld("world");
		// One entity of each kind on the spawn, in this order, so the list of survivors also shows
		// that the order is kept.
		for (Class<? extends Entity> kind : List.of(Monster.class, Item.class, Animals.class, Villager.class,
				ArmorStand.class, Entity.class))
			world.spawn(world.getSpawnLocation(), kind);
		// Weather switched on with 500 ticks left, for setDefaultValues to clear.
		world.setStorm(true);
		world.setThundering(true);
		world.setWeatherDuration(500);
		// The difficulty is given as the lower-case text "hard" and expected back as
		// Difficulty.HARD.
		config.set("WorldManager.world.defaultValues.difficulty", "hard");
		// These flags keep items and remove armor stands; monsters are expected to be cleared by
		// default, leaving Item, Animals, Villager and Entity.
		config.set("WorldManager.world.defaultValues.clear.item", false);
		config.set("WorldManager.world.defaultValues.clear.armorstand", true);

		worlds.setDefaultValues(world);

		assertEquals(List.of(Item.class, Animals.class, Villager.class, Entity.class),
				world.getEntities().stream().map(Object::getClass).toList());
		assertEquals(Difficulty.HARD, world.getDifficulty());
		// Expected: time 1000, no storm, no thunder and a weather duration of 0.
		assertEquals(List.of(1000L, false, false, 0), List.of(world.getTime(), world.hasStorm(), world.isThundering(),
				world.getWeatherDuration()));
		// Comes from the default disabled game rules in config.yml.
		assertEquals("false", world.getGameRuleValue("doWeatherCycle"));
	}

	@Test
	void loadWorldsImportsWorldFoldersOnly() {
		// Three empty folders; only "arena" is expected to load, not "cache" or "logs".
		for (String name : List.of("arena", "cache", "logs"))
			new File(folder, name).mkdir();

		worlds.loadWorlds();

		assertNotNull(Bukkit.getWorld("arena"));
		// Neither the plugins folder nor the properties file may become worlds either.
		for (String name : List.of("cache", "logs", "plugins", "server.properties"))
			assertNull(Bukkit.getWorld(name), name);
		assertTrue(worlds.doesWorldExist("arena"));
		// Names are compared with case, so "Arena" is not found.
		assertFalse(worlds.doesWorldExist("Arena"));
		assertFalse(worlds.doesWorldExist("server.properties"));
	}

	@Test
	void teleportAndListWorlds() throws Exception {
		Player alex = join("Alex", false);
		worlds.createWorld("arena", MapWorld.NORMAL, true);
		// A folder with no loaded world, used for the refused teleport and the "(unloaded)" entry.
		new File(folder, "old").mkdir();

		worlds.teleportToWorld(alex, "arena");
		assertSame(Bukkit.getWorld("arena"), alex.getLocation().getWorld());
		// "old" is not loaded, so Alex stays in arena and is told so.
		worlds.teleportToWorld(alex, "old");
		assertSame(Bukkit.getWorld("arena"), alex.getLocation().getWorld());
		worlds.listLoadedWorlds(alex);
		worlds.listWorldContainerFiles(alex);

		String received = plain(alex.getReceived());
		// Loaded worlds are listed in load order, with "world" first.
		assertTrue(received.startsWith("You were teleported to arena.\nThe world old is not loaded.\n"
				+ "Loaded worlds:\n- world\n- arena\n"), received);
		// The container listing marks each world folder as loaded or not, and leaves out plugins.
		assertTrue(received.contains("- arena (loaded)") && received.contains("- old (unloaded)"), received);
		assertFalse(received.contains("plugins"), received);
	}

	@Test
	void unloadingKeepsDefaultWorldsAndMovesPlayers() throws Exception {
		// "world_nether" counts as a default world even though it is created here.
		worlds.createWorld("world_nether", MapWorld.NETHER, true);
		worlds.createWorld("arena", MapWorld.NORMAL, true);
		Player alex = join("Alex", false);
		worlds.teleportToWorld(alex, "arena");

		// The main world is expected to stay loaded despite this call.
		worlds.unloadWorld(Bukkit.getWorld("world"));
		// Expected to unload every world except the default ones, arena included, after moving
		// Alex to the spawn of "world" with a message.
		worlds.unloadWorlds();

		assertEquals(List.of("world", "world_nether"), Bukkit.getWorlds().stream().map(World::getName).toList());
		assertSame(Bukkit.getWorld("world"), alex.getLocation().getWorld());
		assertTrue(plain(alex.getReceived()).endsWith("The world you were in was unloaded, so you were sent to the spawn."));
	}

	@Test
	void deleteWorldKeepsTheOlderCopy() throws Exception {
		worlds.createWorld("lobby", MapWorld.NORMAL, true);
		dataFile("maps").mkdirs();
		// A plain file where the deleted folder belongs, so the world cannot be moved there and
		// "lobby" is expected to stay on disk.
		write("plugins/SpigotCore/maps/deleted", "not a folder");
		worlds.deleteWorld("lobby");
		assertTrue(new File(folder, "lobby").isDirectory());
		// Removed so that the next deletes can create the folder.
		dataFile("maps/deleted").delete();

		worlds.createWorld("arena", MapWorld.NORMAL, true);
		write("arena/level.dat", "first");
		// The first delete moves arena, holding "first", into maps/deleted/arena.
		worlds.deleteWorld("arena");
		worlds.createWorld("arena", MapWorld.NORMAL, true);
		write("arena/level.dat", "second");
		// The second delete removes the new arena but keeps the older copy, so "first" is read
		// back.
		worlds.deleteWorld("arena");

		assertNull(Bukkit.getWorld("arena"));
		assertFalse(new File(folder, "arena").exists());
		assertEquals("first", Files.readString(dataFile("maps/deleted/arena/level.dat").toPath()));
	}

	@Test
	void backupFollowsItsFlagsAndKeepsTodaysCopy() throws Exception {
		worlds.createWorld("arena", MapWorld.NORMAL, true);
		new File(folder, "logs").mkdir();
		// With defaultWorlds off, "world" is skipped, and logs on adds the logs folder, so today's
		// folder holds just arena and logs.
		config.set("WorldManager.world.backup.defaultWorlds", false);
		config.set("WorldManager.world.backup.logs", true);

		worlds.backupWorlds();
		write("arena/later.dat", "later");
		// A second backup on the same day keeps the existing copy, so later.dat is not copied.
		worlds.backupWorlds();

		// Backups go into a folder named by today's date in yyyy-MM-dd form.
		File today = dataFile("maps/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		assertEquals(List.of("arena", "logs"), List.of(today.list()).stream().sorted().toList());
		assertFalse(new File(today, "arena/later.dat").exists());
	}

	@Test
	void resetWorldRestoresTodaysBackup() throws Exception {
		worlds.createWorld("arena", MapWorld.NORMAL, true);
		write("arena/level.dat", "saved");
		write("world/level.dat", "saved");
		// Today's backup holds arena and world with "saved"; lobby is created after it and has no
		// copy.
		worlds.backupWorlds();
		worlds.createWorld("lobby", MapWorld.NORMAL, true);
		write("lobby/level.dat", "new");
		write("arena/level.dat", "changed");
		write("arena/later.dat", "later");
		write("world/later.dat", "later");

		// Expected to restore arena from the backup and leave it unloaded; later.dat, written
		// after the backup, is gone.
		worlds.resetWorld(Bukkit.getWorld("arena"));
		// The default world is expected to stay loaded and untouched, keeping later.dat.
		worlds.resetWorld(Bukkit.getWorld("world"));
		// With no backup copy, lobby keeps its "new" content.
		worlds.resetWorld(Bukkit.getWorld("lobby"));

		assertNull(Bukkit.getWorld("arena"));
		assertEquals("saved", Files.readString(new File(folder, "arena/level.dat").toPath()));
		assertFalse(new File(folder, "arena/later.dat").exists());
		assertNotNull(Bukkit.getWorld("world"));
		assertTrue(new File(folder, "world/later.dat").exists());
		assertEquals("new", Files.readString(new File(folder, "lobby/level.dat").toPath()));
	}
}
