/*
 * Reads the plugin's settings from config.yml into static fields so that any class can read them
 * through static getters without holding an instance. The constructor hands the plugin and file
 * name to ConfigHandler, copies every value in loadConfig, then records itself as the current
 * instance. Each new Config overwrites all static values, which is how a reload takes effect.
 */
package com.Velmetro.SignURLsReloaded.Configs;

import com.Velmetro.SignURLsReloaded.Handlers.ConfigHandler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import org.bukkit.ChatColor;

public class Config extends ConfigHandler {

    /**
     * Holds the most recently constructed Config; it is set only after loadConfig finishes, so
     * during loading it still refers to the previous one.
     */
    private static Config instance;

    private static String signPrefix;
    private static String pluginPrefix;
    private static String signDestroyItem;
    private static String sqlDriver;
    private static String sqlHost;
    private static String sqlDatabase;
    private static String sqlUsername;
    private static String sqlPassword;

    private static boolean enableUpdateChecker;

    private static int maxLinesPerPage;
    private static int sqlPort;
    private static Long cooldown;


    public Config(SignURLsReloaded plugin) {
        super(plugin, "config.yml");
        loadConfig();
        instance = this;
    }

    public void loadConfig() {

        signPrefix = getConfig().getString("Sign.SignPrefix");
        // Only the plugin prefix has its '&' colour codes translated, e.g. "&6" becomes gold; the
        // other strings are stored exactly as written in the file.
        pluginPrefix = ChatColor.translateAlternateColorCodes('&',getConfig().getString("Prefix"));
        signDestroyItem = getConfig().getString("Sign.SignDestroyItem");

        sqlDriver = getConfig().getString("SQL.Driver");
        sqlHost = getConfig().getString("SQL.Host");
        sqlDatabase = getConfig().getString("SQL.Database");
        sqlUsername = getConfig().getString("SQL.Username");
        sqlPassword = getConfig().getString("SQL.Password");

        // The key is read with a lower-case "c" in "checker", so the YAML entry must be spelled
        // the same way.
        enableUpdateChecker = getConfig().getBoolean("EnableUpdatechecker");

        maxLinesPerPage = getConfig().getInt("MaxLinesPerPage");
        sqlPort = getConfig().getInt("SQL.Port");
        // getLong returns a primitive, which is autoboxed into the Long field.
        cooldown = getConfig().getLong("Sign.Cooldown");
    }

    public static String getSignPrefix() {
        return signPrefix;
    }

    public static String getPluginPrefix() {return pluginPrefix;}

    public static String getSignDestroyItem() { return signDestroyItem; }

    public static String getSqlDriver() { return sqlDriver; }

    public static boolean isEnableUpdateChecker() { return enableUpdateChecker; }

    public static int getMaxLinesPerPage() {
        return maxLinesPerPage;
    }

    public static Config getInstance() {
        return instance;
    }

    public static String getSqlHost() {
        return sqlHost;
    }

    public static String getSqlDatabase() {
        return sqlDatabase;
    }

    public static String getSqlUsername() {
        return sqlUsername;
    }

    public static String getSqlPassword() {
        return sqlPassword;
    }

    public static int getSqlPort() {
        return sqlPort;
    }

    public static Long getCooldown() {
        return cooldown;
    }
}
