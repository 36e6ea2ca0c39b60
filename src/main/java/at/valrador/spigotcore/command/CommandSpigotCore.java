/*
 * Handles /spigotcore: with no arguments it prints the plugin name, version and author info, and
 * with two arguments it sets or deletes a named location through the location manager after a
 * permission check. Any other argument count, or an unknown first argument, does nothing, and the
 * method always returns true, so Bukkit never shows the usage text.
 */
package at.valrador.spigotcore.command;

import at.valrador.spigotcore.SpigotCore;
import at.valrador.spigotcore.manager.LocationManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSpigotCore implements CommandExecutor {
	
	public CommandSpigotCore() {
		// Needs the command declared in plugin.yml, since getCommand returns null otherwise.
		SpigotCore.getInstance().getCommand("spigotcore").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			sendHelp(cs);
		} else {
			if(args.length == 2) {
				LocationManager locationManager = SpigotCore.getInstance().getLocationManager();
				String locName = args[1];
				// Subcommand names match case-insensitively, so 'SETLOC' works; permission is
				// checked before the player check, so a console sender with the permission gets
				// the console message.
				if(args[0].equalsIgnoreCase("setLocation") || args[0].equalsIgnoreCase("setLoc")) {
					if(!cs.hasPermission("SpigotCore.command.spigotcore.setlocation")) {
						cs.sendMessage(SpigotCore.getInstance().getMessageManager().getNoPermissionMesssage());
						return true;
					}
					if(!(cs instanceof Player)) {
						cs.sendMessage(SpigotCore.getInstance().getMessageManager().getNoConsoleMessage());
						return true;
					}
					Player p = (Player) cs;
					locationManager.setLocation(p, locName);
					
				} else if(args[0].equalsIgnoreCase("deleteLocation") || args[0].equalsIgnoreCase("delLoc")) {
					if(!cs.hasPermission("SpigotCore.command.spigotcore.deletelocation")) {
						cs.sendMessage(SpigotCore.getInstance().getMessageManager().getNoPermissionMesssage());
						return true;
					}
					// Console may delete locations, as removal takes any sender for its replies.
					locationManager.removeLocation(cs, locName);
				}
			}
		}
		return true;
	}
	
	private void sendHelp(CommandSender cs) {
		cs.sendMessage(SpigotCore.getInstance().getPrefix() + SpigotCore.getInstance().getDescription().getName() + ChatColor.GRAY + " version " + ChatColor.AQUA + SpigotCore.getInstance().getDescription().getVersion() + ChatColor.GRAY + " by " + ChatColor.GREEN + "Alex Example (Author).");
		cs.sendMessage(SpigotCore.getInstance().getPrefix() + ChatColor.GOLD + "Website" + ChatColor.DARK_GRAY + ": " + ChatColor.YELLOW + "https://www.author.example");
		// Warns when the version string contains 'snapshot' in any case, for example
		// '1.0-SNAPSHOT'.
		if(SpigotCore.getInstance().getDescription().getVersion().toLowerCase().contains("snapshot")) {
			cs.sendMessage(SpigotCore.getInstance().getPrefix() + ChatColor.RED + "This is a snapshot version and should not be used on a productive server/network.");
		}
	}

}
