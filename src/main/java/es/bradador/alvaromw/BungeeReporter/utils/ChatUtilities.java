package es.bradador.alvaromw.BungeeReporter.utils;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Static helpers for chat output with two prefixes: "[BungeeReporter]" for general messages and
 * "[Report]" for reports.
 */
public class ChatUtilities {

    /**
     *
     * @param msg Desplegara un mensaje usando la consola del servidor.
     */
    public static void ConsoleMenssage(String msg) {
        // The console sender writes to the proxy console rather than to any player.
        CommandSender sender = BungeeCord.getInstance().getConsole();
        sender.sendMessage(prefix() + msg);
    }

    /**
     *
     * @param msg mensaje para los jugadores con el permiso breporter.notify
     */
    public static void reportMsgAdmin(String msg) {
        // Only players online at call time who hold breporter.notify receive it. With no such
        // player, nothing is sent.
        for (ProxiedPlayer player : BungeeCord.getInstance().getPlayers()) {
            if (player.hasPermission("breporter.notify")) {
                player.sendMessage(reportprefix() + msg);
            }
        }
    }

    /**
     *
     * @param player jugador que recibe el mensaje
     * @param msg enviara un mensaje al jugador con el prefijo de reportes
     */
    public static void reportMsgUser(ProxiedPlayer player, String msg) {
        player.sendMessage(reportprefix() + msg);
    }

    /**
     *
     * @param player jugador que recibe el mensaje
     * @param msg enviara un mensaje privado al jugador.
     */
    public static void MsgUser(ProxiedPlayer player, String msg) {
        player.sendMessage(prefix() + msg);
    }

    /**
     *
     * @return Prefijo para los mensajes regulares del plugin.
     */
    private static String prefix() {
        // Ends with WHITE, so message text shows white unless it carries its own colour codes.
        return (ChatColor.DARK_GRAY + "[" + ChatColor.RED + "BungeeReporter" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE);
    }

    /**
     *
     * @return Prefijo para los mensajes de Reportes
     */
    public static String reportprefix() {
        // Public, unlike prefix(), so other classes can build report lines with it.
        return (ChatColor.BLACK + "[" + ChatColor.DARK_RED + "Report" + ChatColor.BLACK + "] " + ChatColor.WHITE);
    }
}
