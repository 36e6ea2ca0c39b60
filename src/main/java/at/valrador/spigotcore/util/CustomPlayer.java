/*
 * Wraps a player's UUID with a per-player map of integer statistics. The online or offline Bukkit
 * player is looked up from that UUID on each call. Messages are fetched by key from the plugin's
 * message manager and sent only to an online player.
 */
package at.valrador.spigotcore.util;

import at.valrador.spigotcore.SpigotCore;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CustomPlayer {

    private UUID uuid;
    /**
     * Returned as is by getPlayerStats, so callers share and can change this map.
     */
    private HashMap<PlayerStat, Integer> playerStats;

    public CustomPlayer(UUID uuid) {
        this.uuid = uuid;

        this.playerStats = new HashMap<>();
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public HashMap<PlayerStat, Integer> getPlayerStats() {
        return this.playerStats;
    }

    /**
     * 
     * @param playerStat
     * @return Returns the Integer of the statistic, returns 0 if null
     */
    public Integer getPlayerStat(PlayerStat playerStat) {
        // A missing stat is stored as 0 before it is read, so the first read of KILLS adds an
        // entry.
        if (this.playerStats.get(playerStat) == null) {
            this.playerStats.put(playerStat, 0);
        }
        return this.playerStats.get(playerStat);
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(this.uuid);
    }

    public OfflinePlayer getOfflinePlayer() {
        return Bukkit.getOfflinePlayer(this.uuid);
    }

    /**
     * 
     * @param identificator
     * @apiNote Automatically sends the Player the Message with the given Key
     */
    public void sendMessage(String identificator) {
        // A player who is not online gets no message.
        if (getPlayer() != null)
            getPlayer().sendMessage(SpigotCore.getInstance().getMessageManager().getMessage(identificator));

    }

}
