// Stand-in for the game server: loads a built plug-in jar as a server does, then reads console
// lines that act as players (see the README).
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {

	private JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, PluginCommand> commands = new HashMap<>();
		((Map<String, Map<String, String>>) description.get("commands")).forEach(
				(name, command) -> commands.put(name, new PluginCommand(name, command.get("usage"))));
		ConsoleServer server = new ConsoleServer();
		server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		server.plugin.init(new File(jar.getParentFile(), (String) description.get("name")), commands);
		Bukkit.setServer(server);
		server.plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				// Only runtime errors are caught; a handler's exception comes wrapped as a
				// ReflectiveOperationException and ends main, where a server logs it and goes on.
				System.out.println("Error: " + e);
			}
		}
		server.plugin.onDisable();
	}

	private void run(String[] words) throws ReflectiveOperationException {
		if (words[0].equals("join")) {
			players.add(new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length))));
			return;
		}
		if (words[0].startsWith("/")) {
			dispatch(getConsoleSender(), words, 0);
			return;
		}
		boolean command = words[1].startsWith("/");
		Player player = online(words[command ? 0 : 1]);
		if (player == null) {
			return;
		}
		if (command) {
			dispatch(player, words, 1);
		} else if (words[0].equals("move")) {
			Location from = player.location;
			PlayerMoveEvent move = new PlayerMoveEvent(player, from, new Location(from.x + 1, from.y, from.z));
			getPluginManager().callEvent(move);
			// Only getTo is read, so cancelling a move has no effect here; a server sends the
			// player back.
			player.location = move.getTo();
			System.out.println(player.getName() + " stands at " + player.location);
		} else if (words[0].equals("place")) {
			call(new BlockPlaceEvent(player), "place");
		} else if (words[0].equals("break")) {
			call(new BlockBreakEvent(player), "break");
		} else if (words[0].equals("hit") && online(words[2]) != null) {
			call(new EntityDamageByEntityEvent(player, online(words[2])), "hit");
		} else if (words[0].equals("quit")) {
			getPluginManager().callEvent(new PlayerQuitEvent(player));
			players.remove(player);
		}
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			System.out.println("No online player: " + name);
		}
		return player;
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// A label missing from plugin.yml fails with a null here and prints as an Error line,
		// where a server reports an unknown command.
		plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private void call(Event event, String action) throws ReflectiveOperationException {
		getPluginManager().callEvent(event);
		System.out.println(action + (event.isCancelled() ? " was cancelled" : " went through"));
	}
}
