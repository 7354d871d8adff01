/*
 * Checks three things: that a start with an empty data folder copies the default config.yml
 * unchanged and creates the SignURLs table, that stopping closes the database connection, and that
 * a second start on the same folder reports the stored row as loaded.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.FOLDER;
import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.PLAYER;
import static com.Velmetro.SignURLsReloaded.StandIn.SQLITE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void firstStartWritesTheConfigAndTheTableAndTheNextStartLoadsTheRowsBack() throws Exception {
        // clear is used instead of configure, so the plugin itself must write config.yml.
        StandIn.clear();
        String first = StandIn.run(OP, "/signurls add docs example.com null");

        String defaults = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
        assertEquals(defaults, Files.readString(FOLDER.resolve("config.yml")));
        // Zero links are loaded on the first start, because the table is created empty and the add
        // is typed after loading.
        assertTrue(first.contains(ChatColor.AQUA + "0" + ChatColor.WHITE + " links have been loaded from the DataBase"));
        assertEquals(List.of("docs http://example.com null"), StandIn.rows(SQLITE, null, null));
        // onDisable closed the connection
        assertFalse(SignURLsReloaded.getSql_db().executeQuery("SELECT 1"));

        // No data-folder reset happens between the starts, so the row added in the first start is
        // still there.
        String second = StandIn.run(PLAYER);
        assertTrue(second.contains(ChatColor.AQUA + "1" + ChatColor.WHITE + " links have been loaded from the DataBase"));
    }
}
