package org.bukkit.block;

/** Stand-in for the Bukkit API: a sign's four lines. */
public class Sign extends BlockState {

    private final String[] lines = {"", "", "", ""};
    private final Block block;

    public Sign(Block block) {
        this.block = block;
    }

    public String[] getLines() {
        return lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public Block getBlock() {
        return block;
    }
}
