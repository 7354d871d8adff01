/*
 * Opens a JDBC connection to MySQL with the host, port, database, user and password from Config,
 * creates the SignURLs table if it is absent, and then runs statements on that connection. The
 * constructor loads the driver, builds the URL and connects, in that order. A failure in any of
 * these steps is printed to standard output and not thrown, so a failed connect leaves the static
 * connection as it was before.
 */
package com.Velmetro.SignURLsReloaded.SQLConnection;

import com.Velmetro.SignURLsReloaded.Configs.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DB_MySQL_Handler {

    private static final String driver = "com.mysql.cj.jdbc.Driver";
    /**
     * Static, as in DB_SQL_Handler: constructing another handler replaces the connection for all of
     * them.
     */
    private static Connection connection;

    private String url;

    // Constructor
    public DB_MySQL_Handler() {
        loadDriver();
        url = "jdbc:mysql://" + Config.getSqlHost() + ":" + Config.getSqlPort() + "/" + Config.getSqlDatabase();
        openConnection();
    }

    // Methods
    private void loadDriver() {
        try {
            Class.forName(driver); // Load the jdbc mysql driver
        } catch (Exception e) {
            System.out.println("Error loading DATABASE driver: " + e.toString());
        }
    }

    private void openConnection() {
        try {
            connection = DriverManager.getConnection(url, Config.getSqlUsername(), Config.getSqlPassword());
            executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
        } catch (Exception e) {
            System.out.println("Error creating connection: " + e.toString());
        }
    }

    /**
     * The method returns true only when the statement yields a result set. A CREATE, UPDATE or
     * DELETE therefore returns false on success as well as on error. The try-with-resources closes
     * the statement before returning.
     */
    public boolean executeQuery(String sqlStatement) {
        try (Statement statement = connection.createStatement()) {
            return statement.execute(sqlStatement);
        } catch (Exception ex) {
            System.out.println("Error running statement: " + ex.toString());
            return false;
        }
    }

    /**
     * The Statement is not closed here, because closing it would also close the ResultSet returned
     * to the caller.
     */
    public ResultSet getResultSet(String sqlStatement) {
        try {
            Statement statement = connection.createStatement();
            return statement.executeQuery(sqlStatement);
        } catch (Exception ex) {
            System.out.println("Error running statement: " + ex.toString());
            return null;
        }
    }

    public void closeConnection() {
        try {
            connection.close();
        } catch (Exception e) {
            System.out.println("Error while closing connection: " + e.toString());
        }
    }
}
