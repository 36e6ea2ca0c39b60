package at.valrador.spigotcore.manager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

public class UtilManager {

    /**
     * Sends the text as one chat component that runs the click action with the value and shows the hover text.
     */
    public static void sendClickableMessage(Player player, String text, String hoverText, String value, ClickEvent.Action action) {
        TextComponent message = new TextComponent(text);
        message.setClickEvent(new ClickEvent(action, value));
        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hoverText)));
        player.spigot().sendMessage(message);
    }
}
