/*
 * Handles the /signurls command for players and sends each subcommand to DataHandler, the config
 * reload or a help page. Console senders and players without signurls.command.use are turned away
 * first. An empty argument list and the exact one-word "help" are handled before the enum lookup.
 * The first argument is then upper-cased and matched against the private commands enum. Each
 * branch checks its own permission and its argument count before calling DataHandler. An
 * unrecognised subcommand surfaces as an IllegalArgumentException and gets the generic error
 * message.
 */
package com.Velmetro.SignURLsReloaded.Commands;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SignURLsMainCommand implements CommandExecutor {

    /**
     * Read once when the executor is built, so Config must already be loaded; a later config
     * reload does not change this copy or the two messages built from it below.
     */
    private String prefix = Config.getPluginPrefix();

    private String noPerm = prefix + ChatColor.RED + "You don't have permission to use this";
    private String wrongCmd = prefix + ChatColor.RED + "It seems like you've used a wrong command? Use /signurls help for a list of commands.";

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(prefix + ChatColor.RED + "You have to be a player to use this command!");
            return true;
        }
        Player player = (Player) sender;

        if (!PlayerHandler.playerHasPermission(player, "signurls.command.use")) {
            player.sendMessage(prefix + ChatColor.RED + "You don't have permission to use this.");
            return true;
        }

        // A bare "/signurls" lands here; it reads the prefix from Config at call time rather than
        // using the cached field.
        if (args.length < 1) {
            player.sendMessage(Config.getPluginPrefix() + ChatColor.RED + " Unknown command. Please use /signurls help to see all possible commands.");
            return true;
        } else if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e---------- &6SignURLs Help &e----------"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls add <word> <link> <special permission>: &eWill link the word to a certain link."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls remove <word>: &eWill remove the link and the word from the Database."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls changelink <word> <new link>: &eWill change the link, linked to the given word."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls changepermission <word> <new permission>: &eWill change the special permission of the given word."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls list: &eWill LIST the words and links to whom they are linked."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls database <clear/reload>: &eWill clear or reload the database."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls reload: &eWill reload the config"));
            return true;
        }
        try {
            // Upper-casing makes subcommands case-insensitive, e.g. "changeLink" becomes
            // CHANGELINK; any other word, such as "foo" becoming FOO, makes valueOf throw.
            switch (commands.valueOf(args[0].toUpperCase())) {
                case ADD:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.add")) {
                        player.sendMessage(noPerm);
                        return true;
                    }
                    if (args.length != 4) {
                        player.sendMessage(wrongCmd);
                        return true;
                    }

                    DataHandler.addLink(player, args[1], args[2], args[3]);
                    return true;

                case REMOVE:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.remove")) {
                        player.sendMessage(noPerm);
                        return true;
                    }
                    if (args.length != 2) {
                        player.sendMessage(wrongCmd);
                        return true;
                    }

                    DataHandler.removeLink(player, args[1]);
                    return true;

                case CHANGELINK:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.changelink")) {
                        player.sendMessage(noPerm);
                        return true;
                    }
                    if (args.length != 3) {
                        player.sendMessage(wrongCmd);
                        return true;
                    }

                    DataHandler.changeLink(player, args[1], args[2]);
                    return true;

                case CHANGEPERMISSION:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.changepermission")) {
                        player.sendMessage(noPerm);
                        return true;
                    }
                    if (args.length != 3) {
                        player.sendMessage(wrongCmd);
                        return true;
                    }

                    DataHandler.changeSpecialPermission(player, args[1], args[2]);
                    return true;
                case LIST:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.list")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    // "list" shows page 1 and "list 3" shows page 3; three or more arguments fall
                    // through and return with no message.
                    if (args.length == 1) {
                        DataHandler.giveList(player, 1);
                        return true;
                    } else if (args.length == 2) {
                        try {
                            // A non-numeric page such as "list two" makes parseInt throw, and the
                            // catch below answers with the number prompt.
                            DataHandler.giveList(player, Integer.parseInt(args[1]));
                            return true;
                        } catch (Exception ex) {
                            player.sendMessage(prefix + ChatColor.RED + "Please provide a number.");
                            return true;
                        }
                    }
                    return true;
                case DATABASE:
                    // The argument count is checked before any permission, and there is no
                    // permission for the database group itself; each action below checks its own.
                    if (args.length != 2) {
                        player.sendMessage(wrongCmd);
                        return true;
                    }
                    switch (args[1].toLowerCase()) {
                        case "clear":
                            if (!PlayerHandler.playerHasPermission(player, "signurls.command.database.clear")) {
                                player.sendMessage(noPerm);
                                return true;
                            }
                            DataHandler.clearDatabase(player);
                            return true;
                        case "reload":
                            if (!PlayerHandler.playerHasPermission(player, "signurls.command.database.reload")) {
                                player.sendMessage(noPerm);
                                return true;
                            }
                            DataHandler.reloadDatabase(player);
                            return true;
                        default:
                            player.sendMessage(wrongCmd);
                            return true;
                    }
                // The argument count is not checked here, so "reload extra" still reloads; the
                // branch has no return and ends at the shared return true after the switch.
                case RELOAD:
                    if (!PlayerHandler.playerHasPermission(player, "signurls.command.reload")) {
                        player.sendMessage(noPerm);
                        return true;
                    }
                    // Constructs a fresh Config, which overwrites every static setting it holds.
                    SignURLsReloaded.getPlugin().registerConfig();
                    player.sendMessage(Config.getPluginPrefix() + ChatColor.GREEN + "Config reloaded!");
            }
            return true;
        } catch (IllegalArgumentException ex) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            return true;
        }
    }

    /**
     * The constant names must match the upper-cased first argument exactly; adding a subcommand
     * means adding a constant here and a case above.
     */
    private enum commands {
        ADD,
        REMOVE,
        CHANGELINK,
        CHANGEPERMISSION,
        LIST,
        DATABASE,
        RELOAD
    }
}
