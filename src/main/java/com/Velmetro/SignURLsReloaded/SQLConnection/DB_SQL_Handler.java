/*
 * Wraps one SQLite JDBC connection for the plugin. The constructor loads the driver, makes sure
 * the plugin data folder exists, builds the database URL, opens the connection and creates the
 * SignURLs table if it is absent. Callers then run SQL through executeQuery or getResultSet, and
 * finish with closeCon. Every catch prints the error instead of throwing it.
 */
package com.Velmetro.SignURLsReloaded.SQLConnection;

import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DB_SQL_Handler {

    private static final String driver = "org.sqlite.JDBC";
    /**
     * Static, so all instances share one connection, and each new instance replaces it.
     */
    private static Connection connection;
    private static Driver driverInstance;

    private String url;

    // Constructor
    public DB_SQL_Handler(String dir, String dbName) {
        loadDriver();
        File dirCheck = new File(SignURLsReloaded.getPlugin().getDataFolder().getPath());
        if (!dirCheck.exists()) {
            dirCheck.mkdirs();
        }
        // For example, dir "plugins/X" and dbName "signs" give jdbc:sqlite:plugins/X/signs.sqlite
        // where the separator is a slash.
        url = "jdbc:sqlite:" + dir + File.separator + dbName + ".sqlite";
        openConnection();
    }

    // Methods
    private void loadDriver() {
        try {
            driverInstance = (Driver) Class.forName(driver).newInstance(); // Load the jdbc sqlite driver
        } catch (Exception e) {
            System.out.println("Error loading DATABASE driver: " + e.toString());
        }
    }

    private void openConnection() {
        try {
            connection = DriverManager.getConnection(url); //create the connection with the db
            executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
        } catch (Exception e) {
            System.out.println("Error creating connection: " + e.toString());
        }
    }

    public boolean executeQuery(String sqlStatement) {
        try (Statement statement = connection.createStatement()) { // create the statement
            // execute returns true only when the statement yields a result set, so a successful
            // update also returns false, the same as an error.
            return statement.execute(sqlStatement);
        } catch (Exception ex) {
            System.out.println("Error running statement: " + ex.toString());
            return false;
        }
    }

    public ResultSet getResultSet(String sqlStatement) {
        try {
            // The statement is not closed here, so the returned ResultSet stays readable.
            Statement statement = connection.createStatement(); //Make sure we can execute queries
            return statement.executeQuery(sqlStatement);
        } catch (Exception ex) {
        System.out.println("Error running statement: " + ex.toString());
        return null;
        }

    }

    public void closeCon() {
        try {
            connection.close();
        } catch (Exception e) {
            System.out.println("Error while closing connection: " + e.toString());
        }
    }
}
