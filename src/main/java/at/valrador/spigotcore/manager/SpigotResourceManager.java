/*
 * Holds a fixed list of SpigotResource entries, each a name paired with a number, built once in
 * the constructor. getByPlugin then finds the entry linked to a given plugin.
 */
package at.valrador.spigotcore.manager;

import at.valrador.spigotcore.util.SpigotResource;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.plugin.Plugin;

public class SpigotResourceManager {

    private Collection<SpigotResource> resources = new ArrayList<>();

    public Collection<SpigotResource> getResources() {
        return resources;
    }

    public SpigotResourceManager() {
        resources.add(new SpigotResource("SpigotCore", 92777));
        resources.add(new SpigotResource("SpigotEconomy", 93629));
        resources.add(new SpigotResource("SpigotGuilds", 93466));
        resources.add(new SpigotResource("SpigotEssentials", 94136));
        resources.add(new SpigotResource("SpigotEssentials-Survey", 94622));
        resources.add(new SpigotResource("SpigotEssentials-InventoryCache", 94645));
        resources.add(new SpigotResource("SpigotEssentials-PlayTime", 94648));
    }

    public SpigotResource getByPlugin(Plugin plugin) {
        // Compares plugins by reference with ==, and returns null when no entry's plugin is that
        // same instance.
        return resources.stream().filter(resource -> resource.getPlugin() == plugin).findAny().orElse(null);
    }

}
