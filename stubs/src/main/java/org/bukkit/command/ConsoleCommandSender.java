// Stand-in for the Bukkit server API, written for this project: the console, which has every permission.
// What it receives is printed without colour codes and kept, so tests can read it.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

public class ConsoleCommandSender implements CommandSender {

    private final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    public List<String> getReceived() {
        return received;
    }
}
