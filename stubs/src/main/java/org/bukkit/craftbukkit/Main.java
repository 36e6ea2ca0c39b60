// Stand-in server written for this project, not a Minecraft server: a console program whose working folder is the
// server folder and world container. It loads the world "world" and each plugins/*.jar, then reads console lines:
// "op NAME", "join NAME", "as NAME <command line>", "stop", or a command run as the console.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

    private final Server server;

    public Main(File folder) {
        server = new Server(folder);
        // Only this one world is created, whereas a Bukkit server by default also loads
        // world_nether and world_the_end.
        new WorldCreator("world").createWorld();
    }

    public Server getServer() {
        return server;
    }

    /** Loads the plug-in whose plugin.yml the class loader holds; its data folder is plugins/NAME. */
    public Plugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(server.getWorldContainer(), "plugins/" + description.getName()));
        description.getCommandAliases().forEach((name, aliases) -> {
            // Bukkit makes the owning plug-in the command's executor, but here the command starts
            // with none, so the plug-in must call setExecutor before the command runs.
            PluginCommand command = new PluginCommand();
            server.getCommandMap().put(name.toLowerCase(), command);
            aliases.forEach(alias -> server.getCommandMap().putIfAbsent(alias.toLowerCase(), command));
        });
        server.getPluginManager().addPlugin(plugin);
        return plugin;
    }

    public void enable() {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            System.out.println("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            // An exception from onEnable ends startup here, whereas Bukkit catches and logs it and
            // goes on with the other plug-ins.
            plugin.onEnable();
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(String line) throws InterruptedException {
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            case "op" -> server.getOperators().add(offlineUniqueId(words[1]));
            case "join" -> {
                Player player = new Player(words[1], offlineUniqueId(words[1]));
                server.getOnlinePlayers().removeIf(online -> online.getUniqueId().equals(player.getUniqueId()));
                server.getOnlinePlayers().add(player);
                player.teleport(server.getWorld("world").getSpawnLocation());
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            case "as" -> {
                Player player = server.getPlayer(words[1]);
                if (player == null) {
                    server.getConsoleSender().sendMessage(words[1] + " is not online");
                } else {
                    server.dispatchCommand(player, words[2].replaceFirst("^/", ""));
                }
            }
            case "stop" -> {
                stop();
                return false;
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
        return true;
    }

    /** Lets running tasks finish, then disables the plug-ins. */
    public void stop() throws InterruptedException {
        server.getScheduler().shutdown();
        // Plug-ins are disabled in load order here, whereas Bukkit disables them in reverse order.
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            plugin.onDisable();
        }
    }

    /** The UUID an offline-mode server gives that name. */
    public static UUID offlineUniqueId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A jar's class loader that also finds the classes of the other plug-ins, as a server's do. */
    static class PluginClassLoader extends URLClassLoader {

        private final List<PluginClassLoader> plugins;

        PluginClassLoader(File jar, List<PluginClassLoader> plugins) throws MalformedURLException {
            super(new URL[] { jar.toURI().toURL() }, Main.class.getClassLoader());
            this.plugins = plugins;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            for (PluginClassLoader loader : plugins) {
                try {
                    return loader.findOwnClass(name);
                } catch (ClassNotFoundException e) {
                    // not in that jar
                }
            }
            throw new ClassNotFoundException(name);
        }

        private Class<?> findOwnClass(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(new File("."));
        // File.listFiles gives no set order, so the load and enable order may differ between runs,
        // whereas Bukkit orders plug-ins by their declared dependencies.
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        List<PluginClassLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new PluginClassLoader(jar, loaders));
        }
        for (PluginClassLoader loader : loaders) {
            main.load(loader);
        }
        main.enable();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null;) {
            try {
                if (!line.isBlank() && !main.handle(line)) {
                    System.exit(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        main.stop();
        System.exit(0);
    }
}
