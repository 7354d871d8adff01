/*
 * Runs a single version check in the constructor and keeps the outcome in a static field, which
 * getResult reads afterwards, so the result is that of whichever handler was built last. A
 * disabled check skips the network. Otherwise the body of the response, with surrounding
 * whitespace trimmed, is compared for exact equality with the version in the plugin's descriptor.
 * Any exception during the request or the read becomes FAIL_SPIGOT.
 */
package com.Velmetro.SignURLsReloaded.Handlers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's public API for the latest version of a resource and compares it with the
 * plugin's own. The system property signurls.updateApi replaces the API's address.
 */
public class UpdateCheckerHandler {

    /**
     * Null until a handler has been constructed, so getResult returns null before then.
     */
    private static UpdateResult result;

    public enum UpdateResult {
        DISABLED,
        FAIL_SPIGOT,
        NO_UPDATE,
        UPDATE_AVAILABLE
    }

    public UpdateCheckerHandler(JavaPlugin plugin, int resourceId, boolean disabled) {
        if (disabled) {
            result = UpdateResult.DISABLED;
            return;
        }
        try {
            URL url = new URL(System.getProperty("signurls.updateApi", "https://api.spigotmc.org/legacy/update.php") + "?resource=" + resourceId);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                String latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                // Any difference counts as an update, including a local version above the
                // published one. For example, local 1.0 against published 1.1 gives
                // UPDATE_AVAILABLE, and 1.0 against 1.0 gives NO_UPDATE.
                result = latestVersion.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
            }
        } catch (Exception e) {
            System.out.println("Error while checking for updates: " + e.toString());
            result = UpdateResult.FAIL_SPIGOT;
        }
    }

    public static UpdateResult getResult() {
        return result;
    }
}
