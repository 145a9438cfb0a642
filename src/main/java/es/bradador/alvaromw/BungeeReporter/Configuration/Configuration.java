/*
 * Holds the plugin's settings backed by config.yml: the Yamler Config base class maps the private
 * fields to YAML entries, using each field's initializer as its default and its @Comment text as
 * the comment for that entry. Every value, including the port and the database switch, is kept and
 * returned as a String. A new instance re-reads the file when it is constructed.
 */
package es.bradador.alvaromw.BungeeReporter.Configuration;

import es.bradador.alvaromw.BungeeReporter.Main;

import java.io.File;

import net.cubespace.Yamler.Config.Comment;
import net.cubespace.Yamler.Config.Config;

public class Configuration extends Config {

    /**
     * Points the backing file at config.yml inside the plugin's data folder and reads it, writing
     * it with the defaults when it is missing.
     */
    public Configuration(Main plugin) {
        CONFIG_FILE = new File(plugin.getDataFolder(), "config.yml");
        // init() reads from CONFIG_FILE, so the file must be assigned first.
        init();
    }

    // MySQL Settings
    @Comment("MYSQL PORT")
    private String port = "3306";
    @Comment("MYSQL USERNAME")
    private String username = "root";
    @Comment("MYSQL DATABASE")
    private String database = "bukkit";
    @Comment("MYSQL PASSWORD")
    private String password = "";
    @Comment("MYSQL HOST")
    private String host = "localhost";
    // Report Message
    @Comment("send admin part 1")
    private String sendadminp1 = "&8reported";
    @Comment("send admin part 2")
    private String sendadminp2 = "&8Reason";
    @Comment("send miembro part 1")
    private String senduserp1 = "&8You have reported";
    @Comment("send miembro part 2")
    private String senduserp2 = "&8Reason";
    // Configuration
    @Comment("use database")
    private String UseDatabase = "false";

    /**
     * Returns text, "false" by default, so callers compare strings rather than test a boolean.
     */
    public String getUseDatabase() {
        return UseDatabase;
    }

    public String getSenduserp2() {
        return senduserp2;
    }

    public String getSenduserp1() {
        return senduserp1;
    }

    public String getSendadminp2() {
        return sendadminp2;
    }

    public String getSendadminp1() {
        return sendadminp1;
    }

    public String getDatabase() {
        return database;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }
}
