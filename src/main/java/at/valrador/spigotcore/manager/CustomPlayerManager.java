/*
 * Keeps an in-memory list of player profiles that is filled from players.json in the plugin data
 * folder at construction and written back in full by save. register adds a profile for an unknown
 * UUID and getByUUID looks one up. Changes reach disk only when save is called.
 */
package at.valrador.spigotcore.manager;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.util.CustomPlayer;
import at.valrador.spigotcore.util.GsonFactory;

import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class CustomPlayerManager {

    /**
     * Resolved when the object is created, so the SpigotCore instance must already exist at that
     * point.
     */
    File file = new File(SpigotCore.getInstance().getDataFolder(), "players.json");

    private List<CustomPlayer> players = new ArrayList<>();

    public List<CustomPlayer> getPlayers() {
        return players;
    }

    public CustomPlayerManager() {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bukkit.getConsoleSender().sendMessage(SpigotCore.getInstance().getPrefix() + "§cCould not find any Players!");
            // A missing file means there is nothing to load, so the list stays empty and the
            // found-count message is skipped.
            return;
        }
        try (FileReader fr = new FileReader(file)) {
            // The anonymous TypeToken subclass captures the generic type ArrayList<CustomPlayer>
            // so Gson can build CustomPlayer elements. Parsing that yields no value leaves loaded
            // null, which the check below turns into an empty list.
            List<CustomPlayer> loaded = GsonFactory.getPrettyGson().fromJson(fr, new TypeToken<ArrayList<CustomPlayer>>(){}.getType());
            if (loaded != null) {
                players.addAll(loaded);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bukkit.getConsoleSender().sendMessage(SpigotCore.getInstance().getPrefix() + "§fFound §e" + players.size() + " §bPlayers§f!");
    }

    public CustomPlayer getByUUID(UUID uuid) {
        // Linear scan of the list that returns null when no profile has this UUID.
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findAny().orElse(null);
    }

    public void register(UUID uuid) {
        CustomPlayer cp = getByUUID(uuid);
        // Only unknown UUIDs get a profile, so repeated calls for the same player never add a
        // second entry.
        if (cp == null) {
            CustomPlayer jp = new CustomPlayer(uuid);
            players.add(jp);
            Bukkit.getConsoleSender().sendMessage("§e[SpigotCore/INFO] Created profile for " + uuid.toString());
        }
    }

    public void save() {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Each save replaces the file's contents with the whole current list.
            FileWriter fw = new FileWriter(file);
            String json = GsonFactory.getPrettyGson().toJson(players);
            fw.write(json);
            fw.flush();
            fw.close();
            Bukkit.getConsoleSender().sendMessage(SpigotCore.getInstance().getPrefix() + "§fSuccessfully saved §e" + players.size() + " §bPlayers§f!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
