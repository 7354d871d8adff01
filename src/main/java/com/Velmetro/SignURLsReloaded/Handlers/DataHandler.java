/*
 * Keeps the sign words and their links both in the SignURLs database table and in memory. Through
 * a static API it loads, adds, changes, removes, clears and lists them. Each write first runs SQL
 * through the SQLite or MySQL handler chosen by the configured driver name, and only updates the
 * in-memory map and ordered word list when that call does not throw. Lookups such as
 * doesLinkExists and getLink read the in-memory cache only, so initLinksFromDB must run before
 * signs can work.
 */
package com.Velmetro.SignURLsReloaded.Handlers;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_MySQL_Handler;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_SQL_Handler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DataHandler {

    /**
     * Static fields are read once, when the class first loads. Later changes to the prefix, the
     * page size or the database handlers are not seen here.
     */
    private static String prefix = Config.getPluginPrefix();
    private static DB_SQL_Handler sql_dataBase = SignURLsReloaded.getSql_db();
    private static DB_MySQL_Handler mysql_database = SignURLsReloaded.getMysql_db();
    /**
     * The map gives word-to-link lookups, and signWords keeps the order the words were loaded or
     * added in, for paging in giveList. Every write keeps the two in step.
     */
    private static HashMap<String, Links> links = new HashMap<>();
    private static List<String> signWords = new ArrayList<>();
    private static int maxEnteriesPerPage = Config.getMaxLinesPerPage();
    private static char specialCharacter = '`';//Quote character placed around the table name
    private static String tableName = "SignURLs";

    /**
     * Immutable pair of URL and required permission. Changes replace the whole object in the map.
     */
    public static class Links {

        private String url;
        private String specialPermission;

        private Links(String url, String specialPermission) {
            this.url = url;
            this.specialPermission = specialPermission;
        }

        public String getUrl() {
            return url;
        }

        public String getSpecialPermission() {
            return specialPermission;
        }
    }

    /**
     * Exact, case-sensitive match on the cached words; the database is not queried.
     */
    public static boolean doesLinkExists(String signWord) {
        return links.containsKey(signWord);
    }

    private static String URLFixer(String inputURL) {

        if (inputURL.toLowerCase().startsWith("http://") || inputURL.toLowerCase().startsWith("https://")) {
            return inputURL;
        } else {
            return "http://" + inputURL;
        }
    }

    // Escapes a value so it can be placed inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        String escaped = value;
        // MySQL reads a backslash in string literals as an escape by default, so it is doubled
        // first. Then every single quote is doubled, so "it's" becomes "it''s".
        if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
            escaped = escaped.replace("\\", "\\\\");
        }
        return escaped.replace("'", "''");
    }

    /**
     * Adds every row to the cache without clearing it first, so reloadDatabase clears it
     * beforehand. A signword that appears in two rows keeps the later row's link in the map but is
     * listed twice in signWords.
     */
    public static boolean initLinksFromDB() {

        ResultSet rs = null;

        // The driver name is compared ignoring case. Any value other than sqlite or mysql logs a
        // message, loads nothing and returns false.
        if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
            rs = sql_dataBase.getResultSet("SELECT * FROM " + specialCharacter + tableName + specialCharacter);
        } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
            rs = mysql_database.getResultSet("SELECT * FROM " + specialCharacter + tableName + specialCharacter);
        } else {
            System.out.println(ChatColor.RED + "You made a mistake while typing your driver.");
            return false;
        }
        int counter = 0;
        try {
            while (rs.next()) {
                links.put(rs.getString("signword"), new Links(URLFixer(rs.getString("url")), rs.getString("specialpermission")));
                signWords.add(rs.getString("signword"));
                counter++;
            }
            // Closing the statement also closes this result set.
            rs.getStatement().close();
            SignURLsReloaded.getPlugin().getLogger().info(prefix + ChatColor.AQUA + counter + ChatColor.WHITE + " links have been loaded from the DataBase");
            return true;
        } catch (Exception ex) {
            System.out.println("Error while initialisation of the links from the DataBase " + ex.toString());
            return false;
        }
    }

    /**
     * Refuses a word that is already cached. The URL is normalised by URLFixer before it is
     * stored, and the permission is stored exactly as given.
     */
    public static void addLink(Player player, String word, String url, String specialPermission) {

        if (doesLinkExists(word)) {
            player.sendMessage(prefix + ChatColor.RED + "That word is already linked to a different link. Please try an other word.");
            return;
        }

        try {
            if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
                sql_dataBase.executeQuery("INSERT INTO " + specialCharacter + tableName + specialCharacter + " (signword, url, specialpermission) VALUES ('" + escapeSql(word) + "', '" + escapeSql(URLFixer(url)) + "', '" + escapeSql(specialPermission) + "')");
            } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
                mysql_database.executeQuery("INSERT INTO " + specialCharacter + tableName + specialCharacter + " (signword, url, specialpermission) VALUES ('" + escapeSql(word) + "', '" + escapeSql(URLFixer(url)) + "', '" + escapeSql(specialPermission) + "')");
            } else {
                System.out.println(ChatColor.RED + "You made a mistake when typing your driver.");
                return;
            }
            // Reached only when executeQuery did not throw, so the cache never holds a word the
            // insert failed to store.
            links.put(word, new Links(URLFixer(url), specialPermission));
            signWords.add(word);
            player.sendMessage(prefix + ChatColor.GREEN + "HyperLink successfully linked to the word: " + ChatColor.GOLD + word);

        } catch (Exception e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to ADD link: " + e.toString());
        }

    }

    /**
     * Only the URL changes. The word keeps its place in signWords and its existing special
     * permission.
     */
    public static void changeLink(Player player, String word, String newUrl) {

        String fixedURL = URLFixer(newUrl);

        if (!doesLinkExists(word)) {
            player.sendMessage(prefix + ChatColor.RED + "Couldn't find any linked link to the given word. Please try again.");
            return;
        }

        try {
            if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
                sql_dataBase.executeQuery("UPDATE " + specialCharacter + tableName + specialCharacter + " SET url = '" + escapeSql(fixedURL) + "' WHERE signword ='" + escapeSql(word) + "'");
            } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
                mysql_database.executeQuery("UPDATE " + specialCharacter + tableName + specialCharacter + " SET url = '" + escapeSql(fixedURL) + "' WHERE signword ='" + escapeSql(word) + "'");
            } else {
                player.sendMessage(ChatColor.RED + "You made a mistake when typing your driver.");
                return;
            }
            // The permission is read before the entry is removed, so it can be carried into the
            // new Links object.
            String specialPermission = links.get(word).getSpecialPermission();
            links.remove(word);
            links.put(word, new Links(URLFixer(newUrl), specialPermission));
            player.sendMessage(prefix + ChatColor.GREEN + "HyperLink successfully changed for the word: " + ChatColor.GOLD + word);

        } catch (Exception e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to change link: " + e.toString());
        }
    }

    /**
     * Same flow as changeLink, but the URL is kept and only the permission is replaced.
     */
    public static void changeSpecialPermission(Player player, String word, String newSpecialPermission) {

        if (!doesLinkExists(word)) {
            player.sendMessage(prefix + ChatColor.RED + "The given word doesn't have a linked link in the Database.");
            return;
        }

        try {

            if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
                sql_dataBase.executeQuery("UPDATE " + specialCharacter + tableName + specialCharacter + " SET specialpermission = '" + escapeSql(newSpecialPermission) + "' WHERE signword ='" + escapeSql(word) + "'");
            } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
                mysql_database.executeQuery("UPDATE " + specialCharacter + tableName + specialCharacter + " SET specialpermission = '" + escapeSql(newSpecialPermission) + "' WHERE signword ='" + escapeSql(word) + "'");
            } else {
                player.sendMessage(ChatColor.RED + "You made a mistake when typing your driver.");
                return;
            }
            String url = links.get(word).getUrl();
            links.remove(word);
            links.put(word, new Links(url, newSpecialPermission));
            player.sendMessage(prefix + ChatColor.GREEN + "Permission successfully changed for the word: " + ChatColor.GOLD + word);

        } catch (Exception e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to change link: " + e.toString());
        }
    }

    /**
     * signWords.remove(Object) drops only the first occurrence of the word.
     */
    public static void removeLink(Player player, String word) {

        if (!doesLinkExists(word)) {
            player.sendMessage(prefix + ChatColor.RED + "That word couldn't be found in the Database. Please try again.");
            return;
        }
        try {

            if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
                sql_dataBase.executeQuery("DELETE FROM `SignURLs` WHERE signword ='" + escapeSql(word) + "'");
            } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
                mysql_database.executeQuery("DELETE FROM `SignURLs` WHERE signword ='" + escapeSql(word) + "'");
            } else {
                player.sendMessage(ChatColor.RED + "You made a mistake when typing your driver.");
                return;
            }
            links.remove(word);
            signWords.remove(word);

            player.sendMessage(prefix + ChatColor.GREEN + "Link successfully deleted from the Database!");

        } catch (Exception e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to REMOVE a link: " + e.toString());

        }
    }

    /**
     * The table is dropped and recreated rather than emptied. This also resets its columns to the
     * sizes shown, 20, 164 and 40 characters.
     */
    public static void clearDatabase(Player player) {
        try {

            if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
                sql_dataBase.executeQuery("DROP TABLE " + specialCharacter + tableName + specialCharacter);
                sql_dataBase.executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
            } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
                mysql_database.executeQuery("DROP TABLE " + specialCharacter + tableName + specialCharacter);
                mysql_database.executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
            } else {
                player.sendMessage(ChatColor.RED + "You made a mistake when typing your driver.");
                return;
            }

            links.clear();
            signWords.clear();

            player.sendMessage(prefix + ChatColor.GREEN + "Database successfully cleared!");

        } catch (Exception e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to clear the DATABASE: " + e.toString());
        }
    }

    /**
     * The cache is emptied before loading. If the load fails, the cache may stay empty or partly
     * filled until the next successful reload.
     */
    public static void reloadDatabase(Player player) {
        links.clear();
        signWords.clear();

        if (!initLinksFromDB()) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            return;
        }

        player.sendMessage(prefix + ChatColor.GREEN + "Database successfully reloaded!");
    }

    /**
     * maxPages is size / perPage rounded up, and at least 1. With 12 words at 5 per page, maxPages
     * is 3, page 2 lists entries 6–10 and page 3 lists 11–12.
     */
    public static void giveList(Player player, int pageNumber) {

        // Rounds up by adding perPage - 1 before the integer division.
        int maxPages = Math.max(1, (signWords.size() + maxEnteriesPerPage - 1) / maxEnteriesPerPage);

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e------ &6Page " + pageNumber + "/" + maxPages + " &e------"));
        // Pages before the last one show the slice for the requested page.
        if (pageNumber > 0 && pageNumber < maxPages) {
            for (int i = (pageNumber - 1) * maxEnteriesPerPage; i < (pageNumber * maxEnteriesPerPage);) {
                if (i == signWords.size()) {
                    break;
                }

                player.sendMessage(ChatColor.translateAlternateColorCodes('&', (i + 1) + ". &e" + signWords.get(i) + "&f: &c" + links.get(signWords.get(i)).getUrl()));
                i++;
            }
        } else {
            // The last page, and any number at or past it, starts at the last page's first entry.
            // A page number of 0 or below gives an empty loop, because the upper bound is not
            // above the start.
            for (int i = (maxPages - 1) * maxEnteriesPerPage; i < (maxEnteriesPerPage * pageNumber);) {
                if (i == signWords.size()) {
                    break;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', (i + 1) + ". &e" + signWords.get(i) + "&f: &c" + links.get(signWords.get(i)).getUrl()));
                i++;
            }
        }
    }

    /**
     * Returns null for a word that is not cached, so callers check doesLinkExists first.
     */
    public static Links getLink(String word) {
        return links.get(word);
    }
}
