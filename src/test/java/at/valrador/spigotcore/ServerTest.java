package at.valrador.spigotcore;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a temporary server folder and loads the plug-in through its plugin.yml, as the
 * console program does.
 */
abstract class ServerTest {

	@TempDir
	File folder;
	Main server;

	@BeforeEach
	void start() throws Exception {
		server = new Main(folder);
		server.load(getClass().getClassLoader());
		server.enable();
	}

	void restart() throws Exception {
		server.handle("stop");
		start();
	}

	Player join(String name, boolean op) throws Exception {
		if (op)
			server.handle("op " + name);
		server.handle("join " + name);
		return server.getServer().getPlayer(name);
	}

	File dataFile(String path) {
		return new File(folder, "plugins/SpigotCore/" + path);
	}

	/** The messages without colour codes, one a line. */
	static String plain(List<String> messages) {
		return messages.stream().map(ChatColor::stripColor).collect(Collectors.joining("\n"));
	}

	String console() {
		return plain(server.getServer().getConsoleSender().getReceived());
	}
}
