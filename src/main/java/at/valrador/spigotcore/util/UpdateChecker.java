package at.valrador.spigotcore.util;

import at.valrador.spigotcore.SpigotCore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Reads the published version of a resource from "update-check-url" followed by the resource id.
 */
public class UpdateChecker {

    private final Plugin plugin;
    private final int resourceId;

    public UpdateChecker(Plugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Fetches off the server thread; on failure an error is logged and the consumer is not called.
     */
    public void getVersion(Consumer<String> consumer) {
        String url = SpigotCore.getInstance().getConfig().getString("update-check-url") + resourceId;
        Bukkit.getScheduler().runTaskAsynchronously(SpigotCore.getInstance(), () -> {
            try (InputStream inputStream = new URL(url).openStream()) {
                consumer.accept(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                SpigotCore.getInstance().log(plugin, LogType.ERROR, "Cannot look for updates: " + e);
            }
        });
    }
}
