package org.bukkit.block;

/** Stand-in for the Bukkit API: what a block holds; an empty one for a broken block. */
public class BlockState {
}
