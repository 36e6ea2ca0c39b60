/*
 * Lists tracked player statistics, each taking its display text from the plugin's message manager.
 */
package at.valrador.spigotcore.util;

import at.valrador.spigotcore.SpigotCore;

public enum PlayerStat {
    KILLS, DEATHS, ECONOMY;

    /**
     * 
     * @return The name of the Stat
     * 
     */
    public String getName() {
        // DEATHS looks up the key playerStat-deaths.
        return SpigotCore.getInstance().getMessageManager().getMessage("playerStat-" + this.name().toLowerCase());
    }

}
