/*
 * Handles the plugin's main command. With no arguments, it sends the configured prefix and help
 * text to senders who hold "priritor.use" or "priritor.*". With "reload", it reloads the settings
 * for holders of "priritor.reload" or "priritor.*". Every path returns true, so the server never
 * adds its usage message.
 */
package priritor.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import priritor.files.Config;
import priritor.main.Main;

public class MainCommand implements CommandExecutor{

    /**
     * The plugin argument is not kept, because every setting is read through the static Config
     * accessor.
     */
    public MainCommand(Main plugin) {
    }

    @Override
    public boolean onCommand(CommandSender Sender, Command cmd, String label, String[] args) {
        if(args.length == 0) {
            if(Sender.hasPermission("priritor.use") || Sender.hasPermission("priritor.*")) {
                // If help is disabled in the config, a permitted sender gets no reply at all.
                if(Config.getConfig().getBoolean("Messages.enabled_Help")) {

                    Sender.sendMessage(ChatColor.translateAlternateColorCodes('&',Config.getConfig().getString("Prefix.prefix")+
                            Config.getConfig().getString("Messages.help")));

                }

            } else {
                Sender.sendMessage(ChatColor.translateAlternateColorCodes('&',Config.getConfig().getString("Prefix.prefix")
                        + Config.getConfig().getString("Messages.no_permission")));
            }
        } else if(args[0].equalsIgnoreCase("reload")) {
            if(Sender.hasPermission("priritor.reload") || (Sender.hasPermission("priritor.*"))) {
                Config.getConfig().reload();
	            Sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7[&eQuick&dFreeze&7] &7> &fConfig was reload"));
            } else {
	            Sender.sendMessage(ChatColor.translateAlternateColorCodes('&',Config.getConfig().getString("Prefix.prefix") + Config.getConfig().getString("Messages.no_permission")));
            }
        }
        return true;
    }
}
