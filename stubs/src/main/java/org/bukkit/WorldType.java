// Stand-in for the Bukkit server API, written for this project.
package org.bukkit;

public enum WorldType {
    NORMAL, FLAT, AMPLIFIED, LARGE_BIOMES
}
