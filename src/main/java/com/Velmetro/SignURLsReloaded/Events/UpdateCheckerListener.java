/*
 * Tells players who join, if they hold the admin permission, that a newer plugin version exists.
 * It does so only when the update checker is enabled in the config and its stored result is
 * UPDATE_AVAILABLE.
 */
package com.Velmetro.SignURLsReloaded.Events;

import static com.Velmetro.SignURLsReloaded.Configs.Config.getPluginPrefix;
import static com.Velmetro.SignURLsReloaded.Configs.Config.isEnableUpdateChecker;

import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;
import com.Velmetro.SignURLsReloaded.Handlers.UpdateCheckerHandler;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateCheckerListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The node checked here is "signurl.admin", but operators and holders of the wildcard or
        // "signurls.admin" nodes also pass through playerHasPermission.
        if (UpdateCheckerHandler.getResult().equals(UpdateCheckerHandler.UpdateResult.UPDATE_AVAILABLE) && PlayerHandler.playerHasPermission(event.getPlayer(), "signurl.admin") && isEnableUpdateChecker()) {
            event.getPlayer().sendMessage(getPluginPrefix() + ChatColor.RED + "An update is available. You can download the latest version at " + ChatColor.WHITE + "https://www.spigotmc.org/resources/signurls-reloaded.50109/");
        }
    }
}
