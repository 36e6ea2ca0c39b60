/*
 * Checks MessageManager and SpigotCore.log in four parts. A second plug-in's messages go to their
 * own file in SpigotCore's messages folder, with numbered placeholders filled. The prefix is added
 * or dropped by "send-prefix-with-messages". The standard messages are the config texts with
 * colour codes translated. Log lines carry their type and colour, and debug lines appear only
 * while "debug" is on.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import at.valrador.spigotcore.manager.MessageManager;
import at.valrador.spigotcore.util.LogType;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class MessageTest extends ServerTest {

	@Test
	void anotherPluginGetsItsOwnFileAndPlaceholders() throws Exception {
		// An empty JavaPlugin subclass given a description parsed from in-memory YAML ("name:
		// Other") and its own data folder, so the MessageManager serves a plug-in other than
		// SpigotCore.
		JavaPlugin other = new JavaPlugin() {
		};
		other.init(new PluginDescriptionFile(new ByteArrayInputStream("name: Other\nversion: 1\nmain: x".getBytes())),
				new File(folder, "plugins/Other"));
		MessageManager messages = new MessageManager(other);
		// {0} and {1} take the list's items in order and &a becomes §a: "&a{0} meets {1}" with
		// Alex, Bob gives "§aAlex meets Bob", with no prefix expected for this plug-in.
		messages.registerNewMessage("meet", "&a{0} meets {1}");
		Player alex = join("Alex", false);
		messages.sendMessage(alex, "meet", List.of("Alex", "Bob"));

		// The file is named after the plug-in but lies in SpigotCore's folder, as dataFile
		// resolves under plugins/SpigotCore.
		assertTrue(dataFile("messages/Other.yml").isFile());
		assertEquals(List.of("§aAlex meets Bob"), alex.getReceived());
	}

	@Test
	void thePrefixFollowsTheConfig() throws Exception {
		Player alex = join("Alex", false);
		SpigotCore.getInstance().getMessageManager().sendMessage(alex, "playerStat-kills");
		// The default prefix "&cSpigotCore" is translated to "§cSpigotCore" and put right before
		// the text "Kills".
		assertEquals(List.of("§cSpigotCoreKills"), alex.getReceived());

		SpigotCore.getInstance().getConfig().set("send-prefix-with-messages", false);
		// Saved to config.yml before the restart, so the new start reads the changed value from
		// disk.
		SpigotCore.getInstance().saveConfig();
		restart();
		alex = join("Alex", false);
		SpigotCore.getInstance().getMessageManager().sendMessage(alex, "playerStat-kills");
		assertEquals(List.of("Kills"), alex.getReceived());
	}

	@Test
	void standardMessagesComeFromTheConfig() {
		MessageManager messages = SpigotCore.getInstance().getMessageManager();
		Map<String, Supplier<String>> standard = Map.of("no-permission", messages::getNoPermissionMesssage,
				"player-offline", messages::getPlayerOfflineMessage, "player-null", messages::getPlayerNullMessage,
				"no-console", messages::getNoConsoleMessage, "no-target-yourself", messages::getNoTargetYourselfMessage,
				"require-item-in-main-hand", messages::getRequireItemInMainHandMessage);
		// Each getter must equal the config text under "message." plus its key after & codes are
		// translated; the key is the assertion message, so a failure names the entry.
		standard.forEach((key, message) -> assertEquals(ChatColor.translateAlternateColorCodes('&',
				SpigotCore.getInstance().getConfig().getString("message." + key)), message.get(), key));
		// The argument is translated and put after a fixed "§cSyntax: §e", so "/spigotcore
		// &7<name>" becomes "§cSyntax: §e/spigotcore §7<name>".
		assertEquals("§cSyntax: §e/spigotcore §7<name>", messages.getSyntaxMessage("/spigotcore &7<name>"));
	}

	@Test
	void logShowsTheTypeAndDebugOnlyWhenEnabled() {
		SpigotCore core = SpigotCore.getInstance();
		core.log(core, LogType.WARN, "careful");
		// "debug" is off at start, so this line is dropped; setting it in memory without saving is
		// enough for the next call, so log reads the live config.
		core.log(core, LogType.DEBUG, "hidden");
		core.getConfig().set("debug", true);
		core.log(core, LogType.DEBUG, "shown");

		List<String> received = server.getServer().getConsoleSender().getReceived();
		// Lines have the form colour plus "[SpigotCore/TYPE]: text"; the last two console lines
		// are the warning and the shown debug line, with nothing between them.
		assertEquals(LogType.WARN.getColor() + "[SpigotCore/WARN]: careful", received.get(received.size() - 2));
		assertEquals(LogType.DEBUG.getColor() + "[SpigotCore/DEBUG]: shown", received.get(received.size() - 1));
		assertFalse(console().contains("hidden"));
	}
}
