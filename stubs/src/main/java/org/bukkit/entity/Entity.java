// Stand-in for the Bukkit server API, written for this project: something in a world, until it is removed.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Entity {

    private final UUID uniqueId;
    private Location location;
    private boolean valid = true;

    public Entity() {
        this(UUID.randomUUID());
    }

    protected Entity(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public void remove() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }
}
