package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit API: a player joins the server. */
public class PlayerJoinEvent extends Event {

    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
