/*
 * Checks player profiles through SpigotCoreAPI and PlayerManager. There is one profile per UUID,
 * whether the player joined or was registered offline. Stats survive a restart, and missing stats
 * read as 0. A registered message default is not replaced by a later registration. A message sent
 * to an offline profile reaches nobody.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import at.valrador.spigotcore.api.SpigotCoreAPI;
import at.valrador.spigotcore.util.PlayerStat;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlayerTest extends ServerTest {

	@Test
	void profilesAndStatsSurviveARestart() throws Exception {
		UUID alex = join("Alex", false).getUniqueId();
		// A second join of the same name must not add a profile: the count of 2 is Alex plus the
		// offline UUID.
		join("Alex", false);
		UUID offline = UUID.randomUUID();
		SpigotCore.getInstance().getSpigotCoreAPI().registerNewPlayer(offline);
		assertEquals(2, SpigotCore.getInstance().getPlayerManager().getPlayers().size());
		// Written straight into the profile's stats map, so the check after the restart shows this
		// map is what gets saved.
		SpigotCore.getInstance().getSpigotCoreAPI().getCustomPlayer(alex).getPlayerStats().put(PlayerStat.KILLS, 3);

		restart();

		SpigotCoreAPI api = SpigotCore.getInstance().getSpigotCoreAPI();
		assertTrue(console().contains("Found 2 Players!"));
		assertEquals(3, api.getCustomPlayer(alex).getPlayerStat(PlayerStat.KILLS));
		// Deaths was never set, yet it reads as 0 rather than failing.
		assertEquals(0, api.getCustomPlayer(alex).getPlayerStat(PlayerStat.DEATHS));
		assertEquals(0, api.getCustomPlayer(offline).getPlayerStat(PlayerStat.KILLS));
	}

	@Test
	void registeredMessagesAreTranslatedAndEditsWin() throws Exception {
		SpigotCoreAPI api = SpigotCore.getInstance().getSpigotCoreAPI();
		api.registerNewMessage("test.greeting", "&aHello");
		// Same key again: the first default stays, so the message is still "§aHello".
		api.registerNewMessage("test.greeting", "&cChanged default");
		assertEquals("§aHello", api.getMessage("test.greeting"));
		assertEquals("Kills", PlayerStat.KILLS.getName());

		Player alex = join("Alex", false);
		api.getCustomPlayer(alex.getUniqueId()).sendMessage("test.greeting");
		api.registerNewPlayer(UUID.randomUUID());
		// Index 1 is the offline profile registered just above, after Alex's; Alex's list holding
		// a single message shows it reached no online player.
		SpigotCore.getInstance().getPlayerManager().getPlayers().get(1).sendMessage("test.greeting");
		assertEquals(List.of("§aHello"), alex.getReceived());
	}
}
