// Stand-in for the Bukkit server API, written for this project: the colour codes the plug-in uses.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GRAY('7'), GREEN('a'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
