package org.bukkit.block;

/** Stand-in for the Bukkit API: a sign block, which says so when it breaks. */
public class Block {

    private final Sign sign = new Sign(this);
    private boolean broken;

    public BlockState getState() {
        return broken ? new BlockState() : sign;
    }

    public boolean breakNaturally() {
        broken = true;
        System.out.println("The sign broke.");
        return true;
    }
}
