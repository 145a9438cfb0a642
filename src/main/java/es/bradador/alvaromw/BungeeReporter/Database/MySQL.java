/*
 * Builds a MySQL JDBC URL once from host, port and database, then opens a new connection with the
 * stored credentials on each call, which the caller must close.
 */
package es.bradador.alvaromw.BungeeReporter.Database;

import es.bradador.alvaromw.BungeeReporter.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections to jdbc:mysql://host:port/database.
 */
public class MySQL {

    private final String url;
    private final String username;
    private final String password;

    public MySQL(Main plugin, String host, String port, String database, String username, String password) {
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    public Connection openConnection() throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }
}
