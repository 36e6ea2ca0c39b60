// Stand-in for the Bukkit server API, written for this project: a world generator; this base generates no blocks.
package org.bukkit.generator;

public abstract class ChunkGenerator {
}
