// Stand-in for the game's server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Loads plug-in jars, keeps one world and its players, and takes one action a typed line. */
public class Server {

	private static final String USAGE = "Lines: player NAME X Y Z [op] | block X Y Z MATERIAL [FACE] | NAME|console /LABEL ARGS | click NAME X Y Z|air | wait TICKS";

	private final PrintStream out;
	private final World world = new World(this, "world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = message -> log("[console] " + message);

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		out.println("A stand-in for the game's server.");
		out.println(USAGE);
		Server server = new Server(out);
		for (String jar : args)
			server.load(new File(jar));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
			server.run(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		if (name == null)
			throw new IllegalArgumentException("no world name");
		return world.getName().equals(name) ? world : null;
	}

	public Command getCommand(String name) {
		// Any registered name or alias is found, whichever jar declared it, while the game's
		// JavaPlugin.getCommand gives only its own plug-in's commands.
		return commands.get(name.toLowerCase());
	}

	public void log(String line) {
		out.println(line);
	}

	public void report(String where, Throwable e) {
		log("error in " + where + ": " + e);
	}

	/** Reads the jar's plugin.yml, registers its commands and aliases, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
			declared.forEach((name, properties) -> {
				Command command = new Command();
				commands.put(name.toLowerCase(), command);
				Object aliases = properties == null ? List.of() : properties.getOrDefault("aliases", List.of());
				for (Object alias : aliases instanceof List<?> list ? list : List.of(aliases))
					commands.put(alias.toString().toLowerCase(), command);
			});
			((JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance()).onEnable();
			log("[" + description.get("name") + "] enabled, version " + description.get("version"));
		} catch (Exception | LinkageError e) {
			report("loading " + jar, e);
		}
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].isEmpty())
				return;
			if (words[0].equals("player") && (words.length == 5 || words.length == 6 && words[5].equals("op"))) {
				Player player = players.computeIfAbsent(words[1], Player::new);
				player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				player.setOp(words.length == 6);
			} else if (words[0].equals("block") && (words.length == 5 || words.length == 6))
				world.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
						Material.valueOf(words[4].toUpperCase()), words.length == 6 ? BlockFace.valueOf(words[5].toUpperCase()) : null);
			else if (words[0].equals("click") && words.length == 3 && words[2].equals("air") && players.containsKey(words[1]))
				pluginManager.callEvent(new PlayerInteractEvent(players.get(words[1]), Action.RIGHT_CLICK_AIR, null));
			else if (words[0].equals("click") && words.length == 5 && players.containsKey(words[1]))
				pluginManager.callEvent(new PlayerInteractEvent(players.get(words[1]), Action.RIGHT_CLICK_BLOCK,
						world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]))));
			else if (words[0].equals("wait") && words.length == 2)
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					scheduler.tick();
					world.tick();
				}
			else if (words.length >= 2 && words[1].startsWith("/") && (words[0].equals("console") || players.containsKey(words[0])))
				dispatch(words[0].equals("console") ? console : players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			else
				log(USAGE);
		} catch (IllegalArgumentException e) {
			log(USAGE);
		}
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label.toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command");
		else
			try {
				command.execute(sender, label, args);
			} catch (RuntimeException e) {
				// A command that throws is only logged here; a real server also tells the sender
				// that an internal error occurred.
				report("/" + label, e);
			}
	}
}
