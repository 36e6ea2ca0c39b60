package at.valrador.spigotcore.util;

import org.bukkit.generator.ChunkGenerator;

/**
 * The generator of MapWorld.VOID worlds: it generates no blocks.
 */
public class CustomChunkGenerator extends ChunkGenerator {
}
