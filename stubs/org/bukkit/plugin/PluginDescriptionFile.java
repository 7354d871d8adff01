package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: what plugin.yml says. */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    /**
     * Bukkit requires name, version and main; this constructor checks none.
     */
    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) yaml.getOrDefault("commands", Map.of());
    }
}
