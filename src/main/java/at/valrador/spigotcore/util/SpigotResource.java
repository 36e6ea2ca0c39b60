package at.valrador.spigotcore.util;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A plugin by name and the id of its published resource.
 */
public class SpigotResource {

    private final String name;
    private final int resourceID;

    public SpigotResource(String name, int resourceID) {
        this.name = name;
        this.resourceID = resourceID;
    }

    /**
     * Looked up on each call, as other plugins enable after SpigotCore; null while no plugin of that name is loaded.
     */
    public Plugin getPlugin() {
        return Bukkit.getPluginManager().getPlugin(name);
    }

    public int getResourceID() {
        return resourceID;
    }
}
