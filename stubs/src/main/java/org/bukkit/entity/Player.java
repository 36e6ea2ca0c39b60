// Stand-in for the Bukkit server API, written for this project: an online player, who has a permission when op.
// What it receives is printed with its name, without colour codes, and kept, so tests can read it.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender, OfflinePlayer {

    private final String name;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final Spigot spigot = new Spigot();

    public Player(String name, UUID uniqueId) {
        super(uniqueId);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return Bukkit.getServer().getOperators().contains(getUniqueId());
    }

    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getReceived() {
        return received;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        /** Sent as its text, each click value in angle brackets behind it. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder message = new StringBuilder();
            for (BaseComponent component : components) {
                message.append(component.toLegacyText());
                if (component.getClickEvent() != null) {
                    message.append(" <").append(component.getClickEvent().getValue()).append('>');
                }
            }
            Player.this.sendMessage(message.toString());
        }
    }
}
