// Stand-in for the Bukkit server API, written for this project: the settings a world is created with.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {

    private final String name;
    private World.Environment environment = World.Environment.NORMAL;
    private WorldType type = WorldType.NORMAL;
    private ChunkGenerator generator;
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        // A null name is accepted here, whereas Bukkit's WorldCreator rejects it with an
        // IllegalArgumentException.
        this.name = name;
    }

    public String name() {
        return name;
    }

    public World.Environment environment() {
        return environment;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public WorldType type() {
        return type;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public ChunkGenerator generator() {
        return generator;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public boolean generateStructures() {
        return generateStructures;
    }

    public WorldCreator generateStructures(boolean generateStructures) {
        this.generateStructures = generateStructures;
        return this;
    }

    public World createWorld() {
        return Bukkit.createWorld(this);
    }
}
