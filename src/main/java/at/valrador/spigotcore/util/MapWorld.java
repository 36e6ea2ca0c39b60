package at.valrador.spigotcore.util;

/**
 * World Type of the Map
 */

public enum MapWorld {
    /**
     * Declaration order fixes ordinal() values, so reordering these constants changes them.
     */
    NORMAL, FLAT, VOID, NETHER, END, AMPLIFIED, LARGE_BIOMES;
}
