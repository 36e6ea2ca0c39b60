/*
 * Exercises the location commands end to end: each test joins players through ServerTest, types
 * commands with server.handle, and then reads locations.yml, the LocationManager or the chat each
 * sender received. Together the tests expect three things. Names are stored lower-cased and
 * matched regardless of case. A location can be set only once, and only by an op player. Deleting
 * needs permission but also works from the console.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import at.valrador.spigotcore.manager.LocationManager;
import at.valrador.spigotcore.manager.MessageManager;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LocationTest extends ServerTest {

	@Test
	void anOpSetsALocationOnce() throws Exception {
		Player alex = join("Alex", true);
		// Distinct coordinates (x 1.5, y 70, z -3, yaw 90, pitch 10) so each value read back from
		// the file below can be told apart.
		alex.teleport(new Location(alex.getLocation().getWorld(), 1.5, 70, -3, 90, 10));
		server.handle("as Alex spigotcore setLocation Home");
		// Moving to spawn first means an overwrite by the second command would change the stored
		// numbers, which the assertions rule out.
		alex.teleport(alex.getLocation().getWorld().getSpawnLocation());
		// "HOME" differs only in case from the saved "Home", so this is expected to hit the
		// existing entry and be refused.
		server.handle("as Alex spigotcore setLoc HOME");

		FileConfiguration file = YamlConfiguration.loadConfiguration(dataFile("locations.yml"));
		assertEquals("world", file.getString("home.world"));
		assertEquals(List.of(1.5, 70.0, -3.0, 90.0, 10.0),
				List.of(file.getDouble("home.x"), file.getDouble("home.y"), file.getDouble("home.z"),
						file.getDouble("home.yaw"), file.getDouble("home.pitch")));
		// plain strips colours and joins by newline, so the prefix "SpigotCore" runs straight into
		// each message text.
		assertEquals("SpigotCoreSuccessfully set a new Location named home.\n"
				+ "SpigotCoreA location with the name home does already exist.", plain(alex.getReceived()));
	}

	@Test
	void settingNeedsAnOpPlayer() throws Exception {
		MessageManager messages = SpigotCore.getInstance().getMessageManager();
		// Sent from the console, which is expected to be told it must be a player; Bob is no op
		// and is expected to get only the no-permission message.
		server.handle("spigotcore setLoc home");
		Player bob = join("Bob", false);
		server.handle("as Bob spigotcore setLoc home");

		assertTrue(server.getServer().getConsoleSender().getReceived().contains(messages.getNoConsoleMessage()));
		assertEquals(List.of(messages.getNoPermissionMesssage()), bob.getReceived());
		assertNull(SpigotCore.getInstance().getLocationManager().getLocation("home"));
	}

	@Test
	void deletingNeedsPermissionButNoPlayer() throws Exception {
		LocationManager locations = SpigotCore.getInstance().getLocationManager();
		join("Alex", true);
		server.handle("as Alex spigotcore setLoc Home");
		// The loaded world "world" shows the location was stored under the lower-cased key "home".
		assertEquals("world", locations.getLocation("home").getWorld().getName());

		Player bob = join("Bob", false);
		server.handle("as Bob spigotcore deleteLocation home");
		assertEquals(List.of(SpigotCore.getInstance().getMessageManager().getNoPermissionMesssage()), bob.getReceived());

		// From the console: the mixed-case name removes the entry, then the same name again is
		// reported missing, as the last two console lines show.
		server.handle("spigotcore delLoc Home");
		server.handle("spigotcore delLoc home");

		assertNull(locations.getLocation("home"));
		// The removal has to reach the file on disk too, not only the manager's memory.
		assertNull(YamlConfiguration.loadConfiguration(dataFile("locations.yml")).get("home"));
		assertTrue(console().endsWith("SpigotCoreSuccessfully removed the Location named home.\n"
				+ "SpigotCoreA location with the name home does not exist."));
	}
}
