/*
 * Handles /breporter for players: with no arguments it prints usage, "reload" re-reads config.yml
 * and calls the plugin's onEnable, and "list" queries MySQL through executeQuery and prints at
 * most ten report rows (LIMIT 10). The list branch must call executeQuery before it reads the
 * instance fields that executeQuery fills.
 */
package es.bradador.alvaromw.BungeeReporter.Commands;

import es.bradador.alvaromw.BungeeReporter.Configuration.Configuration;
import es.bradador.alvaromw.BungeeReporter.Database.MySQL;
import es.bradador.alvaromw.BungeeReporter.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class breporterCommand extends Command {

    /**
     * Static, so each new instance overwrites it; executeQuery and the reload branch rely on the
     * constructor having set it.
     */
    public static Main plugin;

    public breporterCommand(Main pl) {
        super("breporter");
        plugin = pl;
    }

    /**
     * Shared state: executeQuery fills c and result, and the list branch reads the rows and then
     * closes c.
     */
    Connection c = null;
    ResultSet result;
    Configuration config = null;

    /**
     * Rebuilds the configuration and a MySQL connection on every call, so credentials edited in
     * config.yml take effect; on SQLException it logs the message and leaves result null.
     */
    public void executeQuery(String query) {
        try {
            config = new Configuration(plugin);
            MySQL mysql = new MySQL(plugin,
                    config.getHost(),
                    config.getPort(),
                    config.getDatabase(),
                    config.getUsername(),
                    config.getPassword());
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            result = statement.executeQuery(query);
        } catch (SQLException e) {
            result = null;
            plugin.getLogger().log(Level.SEVERE, "Causa:{0}", e.getMessage());
        }
    }

    @Override
    @SuppressWarnings("CallToThreadDumpStack")
    public synchronized void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage(ChatColor.DARK_RED + "Tu no puedes hacer esto");
        } else {
            if (args.length < 1) {
                sender.sendMessage(ChatColor.DARK_GRAY + "---------------" + ChatColor.GOLD + "BungeeReporter" + ChatColor.DARK_GRAY + "---------------");
                sender.sendMessage(ChatColor.DARK_RED + "Use /breporter reload");
                sender.sendMessage(ChatColor.GREEN + "Use /breporter list");
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("breporter.admin")) {
                    config = new Configuration(plugin);

                    try {
                        // If reload throws, the stack trace is printed and the method returns, so
                        // onEnable is not called and the sender gets no message.
                        config.reload();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                    plugin.onEnable();
                    sender.sendMessage(ChatColor.GREEN + "Configuration has been reloaded!");
                } else {
                    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission");
                }
            } else if (args[0].equalsIgnoreCase("list") && sender.hasPermission("breporter.admin")) {
                config = new Configuration(plugin);
                executeQuery("SELECT * FROM  `reportstats` WHERE 1 LIMIT 10"); // This executes the query 
                // A null result means executeQuery failed and has already logged the cause.
                if (result == null) {
                    return;
                }
                try {
                    sender.sendMessage(ChatColor.DARK_GRAY + "---------------" + ChatColor.GOLD + "BungeeReporter" + ChatColor.DARK_GRAY + "---------------");
                    while (result.next()) {
                        // Colour codes in the configured text are converted, so the default
                        // "&8reported" is sent as "§8reported".
                        sender.sendMessage(ChatColor.YELLOW + result.getString("Reporter") + " " + config.getSendadminp1().replaceAll("&", "§") + " " + ChatColor.YELLOW + result.getString("Reported") + " " + config.getSendadminp2().replaceAll("&", "§") + ": " + ChatColor.WHITE + result.getString("Reason"));
                    }
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(breporterCommand.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
