package at.valrador.spigotcore.util;

/**
 * Loaded by name in SpigotCore.onEnable; nothing calls it yet.
 */
public class CustomLocation {
}
