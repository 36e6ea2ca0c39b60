// Stand-in for the Bukkit server API, written for this project: a loaded world that keeps what is set on it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class World {

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final WorldType worldType;
    private final ChunkGenerator generator;
    private final boolean generateStructures;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, String> gameRules = new HashMap<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private long time;
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;

    public World(WorldCreator creator) {
        name = creator.name();
        environment = creator.environment();
        worldType = creator.type();
        generator = creator.generator();
        generateStructures = creator.generateStructures();
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public WorldType getWorldType() {
        return worldType;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public boolean canGenerateStructures() {
        return generateStructures;
    }

    public Location getSpawnLocation() {
        // Always (0, 64, 0) here, whereas Bukkit returns the world's own spawn point.
        return new Location(this, 0, 64, 0, 0, 0);
    }

    public List<Player> getPlayers() {
        return Bukkit.getServer().getOnlinePlayers().stream().filter(player -> player.getLocation().getWorld() == this)
                .collect(Collectors.toList());
    }

    /** A copy, so that entities can be removed while it is walked. */
    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return new ArrayList<>(entities);
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        try {
            T entity = clazz.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + clazz.getName(), e);
        }
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public long getTime() {
        return time;
    }

    /**
     * The value is kept and read back unchanged here, whereas Bukkit's getTime gives the time of
     * day, from 0 to 23999.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public int getWeatherDuration() {
        return weatherDuration;
    }

    public void setWeatherDuration(int weatherDuration) {
        this.weatherDuration = weatherDuration;
    }

    public String getGameRuleValue(String rule) {
        return gameRules.get(rule);
    }

    /**
     * Any rule and value are accepted and true is returned, whereas Bukkit returns false for an
     * unknown rule or an invalid value.
     */
    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }
}
