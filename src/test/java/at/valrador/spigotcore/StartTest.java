/*
 * Checks a plain start. Enabling writes config.yml with its defaults, messages/SpigotCore.yml with
 * the location messages, locations.yml and players.json, and ends with the success log line. The
 * bare command prints the version info.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablingWritesItsFilesAndLogs() {
		FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		assertEquals("&cSpigotCore", config.getString("prefix"));
		// These rules are off by default; WorldTest expects doWeatherCycle to read "false" after
		// setDefaultValues.
		assertEquals(List.of("doDaylightCycle", "doWeatherCycle"),
				config.getStringList("WorldManager.world.defaultValues.disabledGameRules"));

		FileConfiguration messages = YamlConfiguration.loadConfiguration(dataFile("messages/SpigotCore.yml"));
		for (String key : List.of("error.location-already-set", "error.location-does-not-exist",
				"location-set-successfully", "location-removed-successfully"))
			assertNotNull(messages.getString("manager.location." + key), key);

		assertTrue(dataFile("locations.yml").isFile());
		assertTrue(dataFile("players.json").isFile());
		assertTrue(console().endsWith("[SpigotCore/INFO]: Plugin successfully enabled"));
	}

	@Test
	void commandWithoutArgumentsShowsTheInfo() throws Exception {
		server.handle("spigotcore");

		// Only the start of the line is matched; the author list after "by" is not checked.
		assertTrue(console().contains("SpigotCore ➜ SpigotCore version 1.0-SNAPSHOT by"));
		// The snapshot warning is expected as the very last console line, since the version ends
		// in -SNAPSHOT.
		assertTrue(console().endsWith("This is a snapshot version and should not be used on a productive server/network."));
	}
}
