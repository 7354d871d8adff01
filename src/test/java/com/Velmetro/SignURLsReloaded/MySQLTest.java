/*
 * Runs the command flow against MySQL instead of SQLite by rewriting the Driver, Host, Database
 * and Password entries of the config, then reads the table back over JDBC. The first start adds,
 * lists, changes and removes links, and a step takes a snapshot of the table just before the
 * removal. The second start shows that the remaining row is loaded at startup and that database
 * clear empties the table.
 */
package com.Velmetro.SignURLsReloaded;

import static com.Velmetro.SignURLsReloaded.StandIn.OP;
import static com.Velmetro.SignURLsReloaded.StandIn.chat;
import static com.Velmetro.SignURLsReloaded.StandIn.run;
import static com.Velmetro.SignURLsReloaded.StandIn.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** Needs the MariaDB database and user that .ci/run makes. */
class MySQLTest {

    private static final String URL = "jdbc:mysql://127.0.0.1:3306/signurls_test";

    private static List<String> rows() throws Exception {
        return StandIn.rows(URL, "signurls", "signurls");
    }

    @Test
    void linksAreKeptInMySQLAcrossStarts() throws Exception {
        // Dropping the table first keeps the row counts independent of earlier runs; the plugin
        // creates the table again when it connects.
        try (Connection connection = DriverManager.getConnection(URL, "signurls", "signurls")) {
            connection.createStatement().execute("DROP TABLE IF EXISTS SignURLs");
        }
        StandIn.configure("Driver: sqlite", "Driver: mysql", "Host: localhost", "Host: 127.0.0.1",
                "Database: signurls", "Database: signurls_test", "Password: ''", "Password: signurls");
        List<String> changed = new ArrayList<>();
        List<String> chat = chat(run(OP, "/signurls add docs example.com null", "/signurls add wiki https://wiki.example.org null", "/signurls list",
                "/signurls changelink docs example.org", "/signurls changepermission wiki wiki.read", step(() -> changed.addAll(rows())),
                "/signurls remove wiki"));
        // subList(2, 5) skips the two replies to the adds and takes the list page with its header.
        assertEquals(List.of("------ Page 1/1 ------", "1. docs: http://example.com", "2. wiki: https://wiki.example.org"), chat.subList(2, 5));
        // The snapshot shows that changelink kept docs' permission and changepermission kept
        // wiki's link.
        assertEquals(List.of("docs http://example.org null", "wiki https://wiki.example.org wiki.read"), changed);
        assertEquals(List.of("docs http://example.org null"), rows());

        String again = run(OP, "/signurls database clear");
        // The one row left by the first start is loaded when the second start enables the plugin,
        // before clear runs.
        assertTrue(again.contains(ChatColor.AQUA + "1" + ChatColor.WHITE + " links have been loaded from the DataBase"));
        assertEquals(List.of(), rows());
    }
}
