/*
 * Stores named positions in locations.yml, with one YAML section per lowercase name holding world,
 * x, y, z, yaw and pitch. The constructor loads the file once into a FileConfiguration.
 * setLocation and removeLocation edit that configuration and save it straight back, and
 * getLocation rebuilds a Location from it. Player feedback goes through SpigotCore's
 * MessageManager, with message keys that take the name as {0}.
 */
package at.valrador.spigotcore.manager;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.util.LogType;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LocationManager {

    private File file;
    private FileConfiguration fileConfiguration;

    public LocationManager() {
        file = new File(SpigotCore.getInstance().getDataFolder() + "/locations.yml");

        if (!file.exists()) {
            SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.WARN, "Locations File does not existing! Attempting to create..");

            try {
                file.createNewFile();
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Successfully created locations file.");
            } catch (IOException e) {
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.ERROR, "Could not create file: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Loaded only here, so later edits to the file on disk are not seen by this manager. An
        // empty, newly created file gives an empty configuration.
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    public File getFile() {
        return file;
    }

    public FileConfiguration getFileConfiguration() {
        return fileConfiguration;
    }

    /**
     * Sets a new location with specified name at the player's position. If a location
     * with that name already exists, sends a message and keeps the old one.
     * @param player Target
     * @param name Name
     */
    public void setLocation(@Nonnull Player player, @Nonnull String name) {
        // Lowercasing here and in getLocation makes names case-insensitive, so Spawn and spawn
        // refer to the same entry.
        name = name.toLowerCase();

        // A name counts as existing only when its world key is stored, so this refuses to
        // overwrite any name that has one.
        if (getLocation(name) != null) {
            // Location already set
            SpigotCore.getInstance().getMessageManager().sendMessage(player, "manager.location.error.location-already-set", Arrays.asList(name));
            return;
        }

        Location loc = player.getLocation();

        // Keys nest under the name: the name spawn writes spawn.world, spawn.x and so on, with yaw
        // and pitch stored as floats next to the double coordinates.
        fileConfiguration.set(name + ".world", loc.getWorld().getName());
        fileConfiguration.set(name + ".x", loc.getX());
        fileConfiguration.set(name + ".y", loc.getY());
        fileConfiguration.set(name + ".z", loc.getZ());
        fileConfiguration.set(name + ".yaw", loc.getYaw());
        fileConfiguration.set(name + ".pitch", loc.getPitch());

        try {
            // Saving right after each change keeps the file in step with the in-memory
            // configuration.
            fileConfiguration.save(file);
        } catch (IOException e) {
            SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.ERROR, "Could not save location " + name + ": " + e.getMessage());
            e.printStackTrace();
        }

        SpigotCore.getInstance().getMessageManager().sendMessage(player, "manager.location.location-set-successfully", Arrays.asList(name));
    }

    /**
     * Attempts to remove a location by it's id. If no such location exists, sends a message.
     * @param cs CommandSender
     * @param name Name
     */
    public void removeLocation(@Nonnull CommandSender cs, @Nonnull String name) {
        name = name.toLowerCase();

        Location loc = getLocation(name);

        if (loc == null) {
            SpigotCore.getInstance().getMessageManager().sendMessage(cs, "manager.location.error.location-does-not-exist", Arrays.asList(name));
            return;
        }

        // Setting the name's path to null drops the whole section, which removes all six keys at
        // once.
        fileConfiguration.set(name, null);

        try {
            fileConfiguration.save(file);
        } catch (IOException e) {
            SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.ERROR, "Could not remove location " + name + " from save file: " + e.getMessage());
            e.printStackTrace();
        }

        SpigotCore.getInstance().getMessageManager().sendMessage(cs, "manager.location.location-removed-successfully", Arrays.asList(name));
    }

    /**
     * Attempts to get a specified location by it's name.
     * @param name Location name
     * @return Location object, else null
     */
    public Location getLocation(@Nonnull String name) {
        name = name.toLowerCase();

        String world = fileConfiguration.getString(name + ".world");

        // The world key marks that an entry exists. Missing numeric keys fall back to 0 through
        // getDouble.
        if (world == null) return null;

        double x = fileConfiguration.getDouble(name + ".x");
        double y = fileConfiguration.getDouble(name + ".y");
        double z = fileConfiguration.getDouble(name + ".z");
        // Yaw and pitch are read as doubles and narrowed back to float, the type Location takes.
        float yaw = (float) fileConfiguration.getDouble(name + ".yaw");
        float pitch = (float) fileConfiguration.getDouble(name + ".pitch");

        // The stored world name is resolved through Bukkit at call time, so the world must be
        // loaded for the Location to refer to it.
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

}
