/*
 * Listens for sign placement, clicks and breaks to turn signs that carry the configured prefix
 * into link signs. When a sign is written, the line after the prefix must be a word already known
 * to DataHandler, and the prefix line is then recoloured green. When a sign is right-clicked, the
 * same prefix and word lookup finds the stored link and sends its URL to the player, subject to a
 * per-player cooldown kept in PlayerHandler. Breaking such a sign needs a permission and, outside
 * creative mode, the configured destroy item.
 */
package com.Velmetro.SignURLsReloaded.Events;

import static com.Velmetro.SignURLsReloaded.Configs.Config.getCooldown;
import static com.Velmetro.SignURLsReloaded.Configs.Config.getPluginPrefix;
import static com.Velmetro.SignURLsReloaded.Configs.Config.getSignDestroyItem;
import static com.Velmetro.SignURLsReloaded.Configs.Config.getSignPrefix;
import static com.Velmetro.SignURLsReloaded.Handlers.DataHandler.doesLinkExists;
import static com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler.playerHasPermission;

import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler.Links;
import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignURLsListeners implements Listener {

    /**
     * Only signs recognised by isURLSign are guarded; every other block break passes through
     * untouched.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void blockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();

        // An earlier listener may already have cancelled the break, and that decision is kept.
        if (event.isCancelled()) {
            return;
        }

        if (!(block.getState() instanceof Sign)) {
            return;
        }

        if (!isURLSign((Sign) block.getState())) {
            return;
        }

        if (!playerHasPermission(player, "signurls.sign.break")) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "You don't have permission to break this sign");
            event.setCancelled(true);
            return;
        }

        // Holding the configured item allows the break in any mode. Material.getMaterial returns
        // null for an unknown name, and then no held item matches, so only creative players or
        // operators can break the sign.
        if (!player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(getSignDestroyItem()))) {
            if (!player.getGameMode().equals(GameMode.CREATIVE)) {
                // An operator may still break the sign without the item, because
                // setCancelled(false) lets the break go ahead.
                if (player.isOp()) {
                    event.setCancelled(false);
                    return;
                }
                player.sendMessage(getPluginPrefix() + ChatColor.RED + "You need " + ChatColor.WHITE + getSignDestroyItem() + ChatColor.RED + "to destory this sign.");
                event.setCancelled(true);
            }

        }
    }

    /**
     * A line counts if it equals the prefix, plain or with the green colour code that signChange
     * adds, ignoring case.
     */
    private boolean isURLSign(Sign sign) {
        for (String s : sign.getLines()) {
            if (s.equalsIgnoreCase(getSignPrefix()) || s.equalsIgnoreCase(ChatColor.GREEN + getSignPrefix())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs at HIGHEST priority, so the coloured prefix it writes is applied after listeners with
     * lower priority have handled the event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void signChange(SignChangeEvent event) {
        if (event.isCancelled()) {
            return;
        }

        Block block = event.getBlock();
        Player player = event.getPlayer();
        // Returns the index of the first matching line, 0 to 3, or -1 when the sign has no prefix
        // and is an ordinary sign.
        int lineWithPrefix = findLineWithPrefix(event.getLines());

        if (lineWithPrefix == -1) {
            return;
        }

        if (!playerHasPermission(player, "signurls.sign.place")) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "You don't have permission to place SignURLs Signs");
            block.breakNaturally();
            return;
        }
        // Index 3 is the last of a sign's four lines, so there would be no following line to hold
        // the link word.
        if (lineWithPrefix == 3) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "You can't place " + ChatColor.WHITE + getSignPrefix() + ChatColor.RED + " on the latest line.");
            block.breakNaturally();
            return;
        }

        // The word is looked up exactly as typed, because the map lookup is case-sensitive, unlike
        // the prefix match.
        if (!doesLinkExists(event.getLine(lineWithPrefix + 1))) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "The word " + ChatColor.WHITE + event.getLine(lineWithPrefix + 1) + ChatColor.RED + " could not be found in the Database");
            block.breakNaturally();
            return;
        }

        // Colouring the prefix green still matches isURLSign and findLineWithPrefix, so later
        // clicks and breaks recognise the sign.
        event.setLine(lineWithPrefix, ChatColor.GREEN + getSignPrefix());
        player.sendMessage(getPluginPrefix() + ChatColor.GREEN + "Sign created!");
    }

    /**
     * Uses the same prefix test as isURLSign but returns the line's position, so callers can read
     * the word from the next line.
     */
    private int findLineWithPrefix(String lines[]) {
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.equalsIgnoreCase(getSignPrefix()) || s.equalsIgnoreCase(ChatColor.GREEN + getSignPrefix())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks run from cheapest to costliest: the permission, the action type, the block type, then
     * the prefix. Only a right-click on a link sign reaches the cooldown and the lookup.
     */
    @EventHandler
    public void playerInteract(PlayerInteractEvent event) {
        if (event.isCancelled()) {
            return;
        }

        Player player = event.getPlayer();

        // playerHasPermission also grants access to operators and to the wildcard and admin nodes.
        if (!playerHasPermission(player, "signurls.sign.use")) {
            return;
        }

        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }

        if (!(event.getClickedBlock().getState() instanceof Sign)) {
            return;
        }

        if (!isURLSign((Sign) event.getClickedBlock().getState())) {
            return;
        }

        //Cooldown for sign visits
        if (getCooldown() > 0 && PlayerHandler.getPlayerTime(player) > -1) {
            // The first call to getPlayerTime for a player records the current time and returns
            // -1, so a player's first click skips this block and their cooldown starts from that
            // click.
            Long delay = System.currentTimeMillis() - PlayerHandler.getPlayerTime(player);
            if (delay < getCooldown() * 1000) {
                // The remaining wait is split into whole seconds and tenths. For example, 3800 ms
                // left gives a tenths digit of 800 / 100 = 8.
                float number = ((getCooldown() * 1000) - delay) / 1000;
                float afterComma = (((getCooldown() * 1000) - delay) % 1000) / 100;
                player.sendMessage(getPluginPrefix() + ChatColor.RED + "You need to wait " + ChatColor.YELLOW + String.format("%.0f,%.0f sec ", number, afterComma) + ChatColor.RED + "before getting an other link");
                event.setCancelled(true);
                return;
            } else {
                // The timestamp is reset only once the wait has passed, so each link sent starts a
                // new cooldown.
                PlayerHandler.updateCooldownPlayer(player, System.currentTimeMillis());
            }
        }

        Sign clickedSign = (Sign) event.getClickedBlock().getState();
        int lineWithPrefix = findLineWithPrefix(clickedSign.getLines());
        if (lineWithPrefix == -1) {
            return;
        }

        // If a sign's word is no longer in the cache, the sign is broken as it is clicked.
        if (!doesLinkExists(clickedSign.getLine(lineWithPrefix + 1))) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "Could not find this word inside the Database");
            clickedSign.getBlock().breakNaturally();
            return;
        }

        Links links = DataHandler.getLink(clickedSign.getLine(lineWithPrefix + 1));

        // A stored permission of the text "null", in any case, means the link needs no extra
        // permission.
        if (!links.getSpecialPermission().equalsIgnoreCase("null") && !PlayerHandler.playerHasPermission(player, links.getSpecialPermission())) {
            player.sendMessage(getPluginPrefix() + ChatColor.RED + "You don't have permission to use this SignURL");
            return;
        }
        player.sendMessage(getPluginPrefix() + ChatColor.YELLOW + links.getUrl());

    }
}
