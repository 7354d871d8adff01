package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: what a player holds. */
public class PlayerInventory {

    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        itemInMainHand = item;
    }
}
