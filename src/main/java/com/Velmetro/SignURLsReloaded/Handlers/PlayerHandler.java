/*
 * Grants plugin permissions and tracks when each player last received a link. playerHasPermission
 * lets operators and holders of broad wildcard or admin nodes pass before it checks the specific
 * node. The cooldown map stores one timestamp per Player, which getPlayerTime creates on first use
 * and updateCooldownPlayer overwrites.
 */
package com.Velmetro.SignURLsReloaded.Handlers;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class PlayerHandler {

    /**
     * Keyed by the Player object, holding epoch milliseconds from System.currentTimeMillis.
     */
    private  static HashMap<Player, Long> cooldownList = new HashMap<>();

    /**
     * The checks run from broadest to narrowest, and the first that succeeds returns true.
     */
    public static boolean playerHasPermission(Player player, String permission) {

        if (player.isOp()) {
            return true;
        }

        if (player.hasPermission("*")) {
            return true;
        }

        if (player.hasPermission("signurls.*")) {
            return true;
        }

        if (player.hasPermission("signurls.admin")) {
            return true;
        }

        if (player.hasPermission(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Not a plain getter: for an unknown player it stores the current time and returns -1. So the
     * first call makes a later call return a real timestamp.
     */
    public static Long getPlayerTime(Player player) {
        if (!cooldownList.containsKey(player)) {
            updateCooldownPlayer(player, System.currentTimeMillis());
            return -1L;
        }
        return cooldownList.get(player);
    }

    public static void updateCooldownPlayer(Player player, Long time) {
        cooldownList.put(player, time);
    }
}
