/*
 * Starts and stops the plugin and gives other classes static access to the plugin instance and its
 * database handler. onEnable stores the instance, loads the config, registers the command executor
 * and listeners, and opens a SQLite or MySQL handler according to the configured driver. It then
 * loads links and, if enabled, runs the update check. Only the handler for the configured driver
 * is created, so the getter for the other one returns null. onDisable closes whichever handler the
 * current driver setting names.
 */
package com.Velmetro.SignURLsReloaded;

import com.Velmetro.SignURLsReloaded.Commands.SignURLsMainCommand;
import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Events.SignURLsListeners;
import com.Velmetro.SignURLsReloaded.Events.UpdateCheckerListener;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.UpdateCheckerHandler;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_MySQL_Handler;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_SQL_Handler;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SignURLsReloaded extends JavaPlugin {

    private PluginManager pm = Bukkit.getPluginManager();

    private Logger logger = getLogger();

    /**
     * A fixed prefix for console log lines, separate from the configurable chat prefix held in
     * Config.
     */
    public static final String prefix = ChatColor.translateAlternateColorCodes('&', "&0[&6SignURL Reloaded&0]&f ");

    private static SignURLsReloaded plugin;

    private static DB_SQL_Handler sql_db;

    private static DB_MySQL_Handler mysql_db;

    @Override
    public void onEnable() {

        // Set before anything else so that code run during startup can reach the plugin through
        // getPlugin.
        plugin = this;

        //register config(s)
        logger.info(prefix + "Registering config(s)...");
        // Config must be loaded first: the command executor captures its prefix, and the driver
        // setting is read below.
        registerConfig();
        logger.info(prefix + "Config(s) registered successfully!");

        //register commands
        logger.info(prefix + "Loading command(s)...");
        // The command name must match an entry declared for this plugin, because getCommand looks
        // it up by that name.
        getCommand("signurls").setExecutor(new SignURLsMainCommand());
        logger.info(prefix + "Command(s) loaded successfully!");

        //register event(s)
        logger.info(prefix + "Loading event(s)...");
        pm.registerEvents(new SignURLsListeners(), this);
        logger.info(prefix + "Event(s) loaded successfully!");

        //Try to open DB
        logger.info(prefix + "Attempting to open DB connection...");
        // Case-insensitive, so "SQLite" or "MYSQL" also match; any other driver value creates no
        // handler at all.
        if (Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
            sql_db = new DB_SQL_Handler(this.getDataFolder().getPath(), "SignURL");
        } else if (Config.getSqlDriver().equalsIgnoreCase("mysql")) {
            mysql_db = new DB_MySQL_Handler();
        }
        logger.info(prefix + "Connection complete!");

        //load in links
        logger.info(prefix + "Trying to load in all links");
        // Runs after the connection step because it loads the stored links from the database.
        DataHandler.initLinksFromDB();

        //Enabled!
        logger.info(prefix + "Version " + getDescription().getVersion() + " has been enabled!");

        if(Config.isEnableUpdateChecker()) {
            pm.registerEvents(new UpdateCheckerListener(), this);
            updateChecker();
        }
    }

    public void registerConfig() {
        // Each call builds a new Config whose constructor reloads every static setting; the reload
        // subcommand uses this too.
        new Config(this);
    }

    @Override
    public void onDisable() {
        logger.info(prefix + "Trying to close the Database Connection");
        // Chooses which handler to close with the same driver test as onEnable.
        if(Config.getSqlDriver().equalsIgnoreCase("sqlite")) {
            sql_db.closeCon();
        } else if(Config.getSqlDriver().equalsIgnoreCase("mysql")) {
            mysql_db.closeConnection();
        }
        logger.info(prefix + "Version " + getDescription().getVersion() + " has been disabled!");
    }

    public static SignURLsReloaded getPlugin() {
        return plugin;
    }

    public static DB_SQL_Handler getSql_db() {
        return sql_db;
    }

    public static DB_MySQL_Handler getMysql_db() {
        return mysql_db;
    }

    private void updateChecker() {
        // The handler is constructed and its static result is read on the next line.
        new UpdateCheckerHandler(this, 50109, false);
        UpdateCheckerHandler.UpdateResult result = UpdateCheckerHandler.getResult();

        // Only these three results are logged; any other result passes through the switch
        // silently.
        switch (result) {
            case FAIL_SPIGOT: System.out.println("Something went wrong"); break;
            case NO_UPDATE: logger.info("Up to date"); break;
            case UPDATE_AVAILABLE: logger.info("There is an update available"); break;
        }
    }
}
