/*
 * Gives each plugin its own message file, messages/<plugin name>.yml inside SpigotCore's data
 * folder, and turns dotted paths in it into colour-translated chat text. Plugins call
 * registerNewMessage to seed defaults, then getMessage or sendMessage to read them. sendMessage
 * fills {index} placeholders from a list and puts the optional prefix in front. The remaining
 * getters read shared texts from SpigotCore's main configuration instead of the per-plugin file.
 */
package at.valrador.spigotcore.manager;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.util.LogType;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MessageManager {

    // Plugin
    private Plugin plugin;
    private File file;
    private FileConfiguration fileConfiguration;

    public Plugin getPlugin() {
        return plugin;
    }

    public File getFile() {
        return file;
    }

    // Prefix
    private String prefix = "";
    private boolean usePrefix = false;
    public String getPrefix() {
        // Colour codes written with '&' are translated on every call, so the stored prefix stays
        // raw.
        return ChatColor.translateAlternateColorCodes('&', prefix);
    }

    public boolean isUsePrefix() {
        return usePrefix;
    }

    public void setUsePrefix(boolean usePrefix) {
        this.usePrefix = usePrefix;
    }

    public void setPrefix(String prefix) {
        // setUsePrefix(true) must be called before setPrefix. While usePrefix is false, any value
        // passed here is replaced by an empty prefix.
        if (!usePrefix) {
            this.prefix = "";
            return;
        }
        this.prefix = prefix;
    }

    public MessageManager(Plugin plugin) {
        this.plugin = plugin;

        // Only SpigotCore's own manager creates the messages folder, so it must be built before
        // other plugins' managers can create their files there.
        if (plugin == SpigotCore.getInstance()) {
            File directory = new File(SpigotCore.getInstance().getDataFolder() + "/messages");
            SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Looking for messages folder..");
            if (!directory.exists()){
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.WARN, "Message folder does not exist! Creating..");
                directory.mkdir();
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO,"Message folder successfully created.");
            }
            SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Message folder found, continuing..");
        }

        this.file = new File(SpigotCore.getInstance().getDataFolder() + "/messages/" + plugin.getDescription().getName() + ".yml");
        // Loaded before the existence check, so a missing file gives an empty configuration and
        // every message starts unregistered.
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);

        if (!file.exists()) {
            try {
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.WARN, "Messages file for plugin " + plugin.getDescription().getName() + " does not exist! Creating one.");
                file.createNewFile();
                SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, "Messages file successfully created.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.INFO, ChatColor.GOLD + "Message file for plugin " + plugin.getName() + " loaded successfully.");
    }

    public String getMessage(String path) {

        String message = fileConfiguration.getString(path);

        // A missing path yields a readable text naming the plugin and the path instead of null, so
        // the send methods always have a string to send.
        if (message == null) return "Message not found: Plugin: " + plugin.getName() + ", path: " + path;
        return ChatColor.translateAlternateColorCodes('&',
                message);
    }

    public void registerNewMessage(String path, String defaultMessage) {
        // Existing values are left untouched, so text edited in the file survives every later
        // registration of the same default.
        if (fileConfiguration.getString(path) != null) {
            // Already set
            return;
        }

        try {
            fileConfiguration.set(path, defaultMessage);
            // The whole file is saved for each newly registered path.
            fileConfiguration.save(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SpigotCore.getInstance().log(SpigotCore.getInstance(), LogType.DEBUG, "Message for path '" + path + "' successfully registered.");
    }

    public void sendMessage(CommandSender cs, String identificator) {
        cs.sendMessage(getPrefix() + getMessage(identificator));
    }

    public void sendMessage(CommandSender cs, String identificator, List<String> replacements) {
        String message = getMessage(identificator);

        if (!replacements.isEmpty()) {
            // Replaces {0}, {1}, ... with the replacement at that index
            int i = 0;
            for (String replacement : replacements) {
                message = message.replace("{" + i + "}", replacement);
                i++;
            }
        } else {
            // An empty list only logs a warning under the owning plugin, and the message is still
            // sent without substitutions.
            SpigotCore.getInstance().log(plugin, LogType.WARN, "Tried to replace message with identificator " + identificator + " with replacements, but the list is empty");
        }

        cs.sendMessage(getPrefix() + message);
    }

    public String getNoPermissionMesssage() {
        // This getter and those below read keys under message from SpigotCore's main
        // configuration, not from the per-plugin file.
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.no-permission"));
    }

    public String getPlayerOfflineMessage() {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.player-offline"));
    }

    public String getPlayerNullMessage() {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.player-null"));
    }

    public String getNoConsoleMessage() {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.no-console"));
    }

    public String getNoTargetYourselfMessage() {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.no-target-yourself"));
    }

    public String getSyntaxMessage(String syntax) {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.syntax").replace("{0}", syntax));
    }

    public String getRequireItemInMainHandMessage() {
        return ChatColor.translateAlternateColorCodes('&',
                SpigotCore.getInstance().getConfig().getString("message.require-item-in-main-hand"));
    }

}
