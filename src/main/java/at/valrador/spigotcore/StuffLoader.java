/*
 * Creates the command executor and join listener, whose constructors register themselves with the
 * server.
 */
package at.valrador.spigotcore;

import at.valrador.spigotcore.command.CommandSpigotCore;
import at.valrador.spigotcore.listener.PlayerJoinListener;

public class StuffLoader {

	public static void load() {
		new CommandSpigotCore();

		new PlayerJoinListener();
	}
}
