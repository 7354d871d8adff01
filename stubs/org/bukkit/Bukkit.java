package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API: the server's plug-in manager, set by the stand-in server. */
public final class Bukkit {

    private static PluginManager pluginManager;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }
}
