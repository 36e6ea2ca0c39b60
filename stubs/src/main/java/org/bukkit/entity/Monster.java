// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.entity;

public class Monster extends Entity {
}
