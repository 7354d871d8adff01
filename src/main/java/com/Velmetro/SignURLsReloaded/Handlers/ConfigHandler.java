package com.Velmetro.SignURLsReloaded.Handlers;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads a YAML file of the plugin's data folder. The default from the jar is written there first
 * when the file is absent.
 */
public class ConfigHandler {

    private YamlConfiguration config;

    public ConfigHandler(JavaPlugin plugin, String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }
}
