// Stand-in for the Bukkit server API, written for this project: the running server's worlds, players, ops,
// commands, plug-ins and scheduler, kept in memory. Worlds are folders in the world container.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File worldContainer;
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();

    public Server(File worldContainer) {
        this.worldContainer = worldContainer;
        Bukkit.setServer(this);
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findAny().orElse(null);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    /** Loads the world of that folder, creating the folder when it is missing. */
    public World createWorld(WorldCreator creator) {
        // Only makes the folder and keeps the creator in memory, unlike Bukkit, which also
        // generates and saves the world's data there.
        World world = getWorld(creator.name());
        if (world == null) {
            new File(worldContainer, creator.name()).mkdirs();
            world = new World(creator);
            worlds.add(world);
        }
        return world;
    }

    /** A world that still has players on it stays loaded. */
    public boolean unloadWorld(World world, boolean save) {
        // Refuses only a world with players and ignores save, unlike Bukkit, which also refuses
        // the main world and saves when asked.
        return world.getPlayers().isEmpty() && worlds.remove(world);
    }

    public List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public Player getPlayer(UUID uuid) {
        return onlinePlayers.stream().filter(player -> player.getUniqueId().equals(uuid)).findAny().orElse(null);
    }

    public Player getPlayer(String name) {
        // Exact name in any case; Bukkit's getPlayer(String) also accepts a unique name prefix.
        return onlinePlayers.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        return player != null ? player : () -> uuid;
    }

    public Set<UUID> getOperators() {
        return operators;
    }

    /** Labels and aliases, lower-cased. */
    public Map<String, PluginCommand> getCommandMap() {
        return commands;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
