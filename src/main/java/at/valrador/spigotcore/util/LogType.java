package at.valrador.spigotcore.util;

import net.md_5.bungee.api.ChatColor;

/**
 * The kinds of SpigotCore.log messages, each printed in its own colour.
 */
public enum LogType {
    INFO(ChatColor.WHITE), WARN(ChatColor.YELLOW), ERROR(ChatColor.RED), DEBUG(ChatColor.AQUA);

    private final ChatColor color;

    LogType(ChatColor color) {
        this.color = color;
    }

    public ChatColor getColor() {
        return color;
    }
}
