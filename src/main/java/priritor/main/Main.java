/*
 * This is the plugin's entry point. It sets the static instance, builds Config, writes the default
 * config, registers its own event handlers, prints a console banner and binds "qf" and "freeze" to
 * executors. A list of frozen player names is the shared state. /freeze toggles a name in that
 * list. The place, break, move and damage handlers check the list to cancel actions and send
 * configured messages. The quit handler alerts staff when a listed player leaves.
 */
package priritor.main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import priritor.commands.MainCommand;
import priritor.files.Config;

public class Main extends JavaPlugin implements Listener{

	/**
	 * This is assigned in onEnable, so getInstance returns null until the plugin has been enabled.
	 */
	public static Main instance;
	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		
		//Initialization files
		instance = this;
		// Config must exist before the listeners and commands are registered below, because each
		// of them reads its messages through Config.getConfig().
		new Config();
		saveDefaultConfig();
		//Activation of listener (events)
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		//Timeline plugin console
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>----------------------------------------------------------<"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>                 &fPlugin was &aEnabled"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>            &fCurrently plugin version: &a1.0.0"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>             &fplugin was made by: &aJaneDoe"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>              &fthanks you for use the plugin"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>----------------------------------------------------------<"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
			
		//Call Method Commands
		CommandRegister();

	}

	@Override
	public void onDisable() {
		//Timeline plugin console
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>----------------------------------------------------------<"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>                 &fPlugin was &cDisable"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>             &fplugin was made by: &aJaneDoe"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>         &fthanks you for use the plugin, GoodBye ;)"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>----------------------------------------------------------<"));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7>"));
	}
	
	public void CommandRegister() {
		// Bukkit's getCommand returns null for a name not declared in the plugin descriptor, so
		// both "qf" and "freeze" must be declared there or these calls throw NullPointerException.
		getCommand("qf").setExecutor(new MainCommand(this));
		// Main handles /freeze itself, through its own onCommand override further down.
		getCommand("freeze").setExecutor(this);
	}
	/**
	 * Stores the full names that getName() returns, not the typed arguments. onCommand adds a name
	 * only after checking it is absent, so each name appears at most once.
	 */
	ArrayList<String> freeze = new ArrayList<String>();
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// Quitting does not remove the name, so a player who rejoins under the same name is still
		// frozen.
		if(freeze.contains(player.getName())){
			for (Player staff : Bukkit.getOnlinePlayers()) {
			// Only online players with "priritor.alert" or "priritor.*" see the Logout message,
			// with every "%player%" replaced by the leaving player's name.
			if(staff.hasPermission("priritor.alert") || (staff.hasPermission("priritor.*"))) {
				staff.sendMessage(ChatColor.translateAlternateColorCodes('&',Config.getConfig().getString("Messages_Freeze.Logout").replaceAll("%player%", player.getName())));
				}
			}
		}		
	}
	
	@EventHandler
	public void onPlaceFreeze(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		if(freeze.contains(player.getName())){
			event.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Messages_Freeze.Message_Place")));
			
		}
	}
	
	@EventHandler
	public void onBreakFreeze(BlockBreakEvent event) {
		Player player = event.getPlayer();
		if(freeze.contains(player.getName())){
			event.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Messages_Freeze.Message_Break")));
			
		}
	}
	
	@EventHandler
	public void onDamegePlayer(EntityDamageByEntityEvent event) {
		// Only player victims are checked. The damager can be any entity, and it receives the
		// NoDamage message whatever its type.
		if(event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if(freeze.contains(player.getName())) {
				event.setCancelled(true);
				event.getDamager().sendMessage(ChatColor.translateAlternateColorCodes('&', 
						Config.getConfig().getString("Messages_Freeze.Message_NoDamage")));
			}
		}
	}

	
	@EventHandler
	public void onMoveFreeze(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		
		if(freeze.contains(player.getName())) {
			// Resetting the destination to the start location blocks all movement, including head
			// turns, because those also fire PlayerMoveEvent. The message is sent on every such
			// event, so a frozen player who keeps moving receives it repeatedly.
			event.setTo(event.getFrom()); 
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
			Config.getConfig().getString("Messages_Freeze.Message")));
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The refusal always goes to the server console, even when the non-player sender was
		// something else, such as a command block.
		if(!(sender instanceof Player)) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&eQuick&dFreeze&7] &7> &fCommands can't be executed in console"));
		return true;
		}
		
		Player player = (Player) sender;
		// The permission check runs before the argument check, so a player without rights never
		// sees the invalid-arguments message.
		if(!(player.hasPermission("priritor.use") || (player.hasPermission("priritor.*")))) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Prefix.prefix") + Config.getConfig().getString("Messages.no_permission")));
			return true;
		}
		
		if(args.length == 0) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
			Config.getConfig().getString("Prefix.prefix") +Config.getConfig().getString("Messages.invalid_Arguments")));
			return true;
		}
		
		// Returning false for any other command name makes the server show that command's usage
		// text.
		if(command.getName().equalsIgnoreCase("freeze"))
		{	
			// Only args[0] is used. Bukkit's getPlayer(String) matches online players by name
			// prefix, ignoring case, so "ste" can resolve to a player named "Steve".
			Player target = Bukkit.getServer().getPlayer(args[0]);
			if(target == null) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Prefix.prefix") +
					Config.getConfig().getString("Messages.No_Online")));
				return true;
			}
			// The resolved target is unfrozen if already listed and frozen otherwise. Only the
			// sender is told, with the target's full name appended directly after the configured
			// text.
			if(freeze.contains(target.getName())) {
				freeze.remove(target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Prefix.prefix") +
					Config.getConfig().getString("Messages_Freeze.Message_UnFreeze")+target.getName()));
				
				return true;
			}
			
			freeze.add(target.getName());
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					Config.getConfig().getString("Prefix.prefix") +
					Config.getConfig().getString("Messages_Freeze.Message_Freeze")+target.getName()));
			return true;
		}
		return false;
	}
}
