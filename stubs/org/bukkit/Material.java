package org.bukkit;

/** Stand-in for the Bukkit API: an empty hand and the default config's item. */
public enum Material {
    AIR,
    GOLDEN_AXE;

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
