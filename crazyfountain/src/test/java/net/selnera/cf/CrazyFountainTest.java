/*
 * Checks the plug-in only through what it prints and saves. Scripted lines place players and
 * blocks, issue commands, click and pass ticks, and the test compares the captured log lines and
 * config.yml with what the plug-in should produce. run() clears the captured output before it runs
 * its lines, so each call returns only the lines those lines caused. Every test shares the config
 * file on disk and the static Bukkit server, so @BeforeEach deletes the file first and start()
 * builds a new server. Tick numbers restart at zero with each server, which makes spawn ticks and
 * cooldown ends fixed numbers.
 */
package net.selnera.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test loads the plug-in into a new stand-in server, as its start does, and plays a job. */
class CrazyFountainTest {

	/**
	 * Resolved against the working directory; the tests read and edit the file that the plug-in
	 * writes there.
	 */
	private static final Path CONFIG = Path.of("plugins/CrazyFountain/config.yml");
	/**
	 * Player.sendMessage puts the player's name in brackets before each message, and the rest is
	 * the config's &-coded prefix with each & turned into §.
	 */
	private static final String PREFIX = "[Steve] §5§lCrazyFountain §7> ";
	/**
	 * Matches the line that World.tick logs on a falling block's first tick, before it moves, so
	 * the position is always the spawn point: Steve's spot, where the fountain is set. The groups
	 * are the spawn tick, the material and the velocity's x, y and z.
	 */
	private static final Pattern SPAWN = Pattern.compile("tick (\\d+): spawned (\\w+) at \\(3.50, 64.00, 3.50\\) velocity \\((\\S+), (\\S+), (\\S+)\\)");

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void startWithoutConfig() throws IOException {
		// With no file, the plug-in has to write its defaults afresh, which
		// enablingWritesTheDefaultsAndKeepsValuesAlreadySet relies on.
		Files.deleteIfExists(CONFIG);
		start();
	}

	private void start() {
		// The Server constructor makes this server the one Bukkit returns, so the plug-in's static
		// Bukkit calls and this test's Bukkit.getWorld reach it; UTF-8 keeps the § signs intact.
		server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
		// A load failure is only logged, so a bad plugin.classes path shows up as failing
		// assertions later.
		server.load(new File(System.getProperty("plugin.classes")));
		// Being op gives Steve every permission through Player.hasPermission; run also clears the
		// enable line that load left in the output.
		run("player Steve 3.5 64 3.5 op");
	}

	private List<String> run(String... lines) {
		output.reset();
		for (String line : lines)
			server.run(line);
		return output.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/**
	 * Reads the file again on each call, so it sees the plug-in's latest save; a missing file
	 * gives an empty config.
	 */
	private static FileConfiguration config() {
		return YamlConfiguration.loadConfiguration(CONFIG.toFile());
	}

	/** The blocks spawned at the fountain. */
	private static List<Matcher> spawns(List<String> output) {
		// matches() needs the whole line to fit, so landing lines and spawns away from the
		// fountain drop out.
		return output.stream().map(SPAWN::matcher).filter(Matcher::matches).toList();
	}

	private void setUpFountain() {
		// setButton arms the next click, which picks the stone at 0 64 0. The button at 0 64 1
		// hangs on its NORTH face, and NORTH's offset (0, 0, -1) leads back to that stone.
		run("Steve /fountain setFountain", "Steve /fountain setButton", "block 0 64 0 STONE", "click Steve 0 64 0", "block 0 64 1 STONE_BUTTON NORTH");
	}

	@Test
	void enablingWritesTheDefaultsAndKeepsValuesAlreadySet() throws IOException {
		FileConfiguration config = config();
		assertEquals("&5&lCrazyFountain &7> &cPlease wait a moment!", config.getString("message.cooldownMessage"));
		assertEquals("CIRCLE", config.getString("settings.type"));
		// 174 is PACKED_ICE's id in Material, the block that the circle fountain is expected to
		// spawn.
		assertEquals(174, config.getInt("settings.materialID"));
		assertEquals(30, config.getInt("settings.cooldown"));

		// A file that holds only cooldown 5 must keep that value after a restart, while the
		// missing materialID is filled in from the defaults.
		Files.writeString(CONFIG, "settings:\n  cooldown: 5\n");
		start();
		assertEquals(5, config().getInt("settings.cooldown"));
		assertEquals(174, config().getInt("settings.materialID"));
	}

	@Test
	void theCommandAnswersUsageRefusalAndConsole() {
		// Both labels reach one command because Server.load registers the plugin.yml aliases under
		// the same Command.
		List<String> usage = List.of(PREFIX + "§3Use: /Fountain setFountain", PREFIX + "§3Use: /Fountain setButton", PREFIX + "§3Use: /Fountain reload");
		assertEquals(usage, run("Steve /crazyfountain"));
		assertEquals(usage, run("Steve /fountain"));
		// Alex is not op, so hasPermission is false for him; the player line itself logs nothing.
		assertEquals(List.of("[Alex] §5§lCrazyFountain §7> §cYou do not have permission to execute this command!"), run("player Alex 0 64 0", "Alex /fountain setFountain"));
		// Even with no arguments, the console gets the refusal rather than the usage.
		assertEquals(List.of("[console] You must be a player!"), run("console /fountain"));
	}

	@Test
	void setFountainSavesThePlayersPosition() {
		// The lower-case subcommand still works, so the test expects subcommands to match
		// regardless of case.
		assertEquals(List.of(PREFIX + "§3The fountain was set to your current location!"), run("Steve /fountain setfountain"));
		FileConfiguration config = config();
		assertEquals("world", config.getString("fountain.world"));
		assertEquals(List.of(3.5, 64.0, 3.5), List.of(config.getDouble("fountain.x"), config.getDouble("fountain.y"), config.getDouble("fountain.z")));
	}

	@Test
	void setButtonSavesTheNextClickedBlockAndNotAir() {
		run("Steve /fountain setbutton");
		// A click on air carries a null block, and it must not be saved.
		assertEquals(List.of(PREFIX + "§cThe location could not be set!"), run("click Steve air"));
		// The stone is placed first because an empty spot reads as AIR.
		assertEquals(List.of(PREFIX + "§3The location was set!"), run("block 2 70 -3 STONE", "click Steve 2 70 -3"));
		FileConfiguration config = config();
		assertEquals("world", config.getString("button.world"));
		// Block.getLocation turns the block's int coordinates into doubles.
		assertEquals(List.of(2.0, 70.0, -3.0), List.of(config.getDouble("button.x"), config.getDouble("button.y"), config.getDouble("button.z")));
	}

	@Test
	void theButtonStartsTheCircleFountainThenCoolsDown() {
		run("Steve /fountain setButton", "block 0 64 0 STONE", "click Steve 0 64 0");
		// With a button but no fountain set, pressing the button spawns nothing and prints
		// nothing.
		assertEquals(List.of(), run("block 0 64 1 STONE_BUTTON NORTH", "click Steve 0 64 1"));
		setUpFountain();
		// No tick has passed yet, so wait 59 runs ticks 1 to 59, whose odd ticks hold the 30
		// bursts.
		List<Matcher> fountain = spawns(run("click Steve 0 64 1", "wait 59"));
		assertEquals(30 * 26, fountain.size());
		for (int i = 0; i < fountain.size(); i++) {
			Matcher m = fountain.get(i);
			// Burst k = i / 26 spawns on tick 1 + 2k; for example, i = 26 is the first block of
			// the second burst, on tick 3.
			assertEquals(1 + 2 * (i / 26), Integer.parseInt(m.group(1)));
			assertEquals("PACKED_ICE", m.group(2));
			assertEquals("0.750", m.group(4));
			// The velocity prints with three decimals, so the horizontal length of 0.2 is checked
			// to within 0.002.
			assertEquals(0.2, Math.hypot(Double.parseDouble(m.group(3)), Double.parseDouble(m.group(5))), 0.002);
		}

		String cooldown = PREFIX + "§cPlease wait a moment!";
		assertEquals(List.of(cooldown), run("click Steve 0 64 1"));
		// The cooldown is expected to last 600 ticks (30 × 20) from the last burst on tick 59, so
		// it is still on at tick 658. The button at 5 64 1 hangs on 5 64 0, which is not the saved
		// block, and gets no reply.
		List<String> waited = run("wait 599", "click Steve 0 64 1", "block 5 64 1 STONE_BUTTON NORTH", "click Steve 5 64 1");
		// Blocks launched earlier land during the wait, so their landing lines are dropped.
		assertEquals(List.of(cooldown), waited.stream().filter(line -> !line.contains("landed")).toList());
		// The cooldown is over at tick 659 (59 + 600), and the press then gives one burst of 26
		// blocks on tick 660.
		assertEquals(26, spawns(run("wait 1", "click Steve 0 64 1", "wait 1")).size());
	}

	@Test
	void reloadTakesTheEditedTypeMaterialAndCooldown() throws IOException {
		setUpFountain();
		// Edits the saved text: RANDOM for the type, 1 (STONE's id) for the material, and a
		// 2-second cooldown.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("CIRCLE", "RANDOM").replace("174", "1").replace("cooldown: 30", "cooldown: 2"));
		assertEquals(List.of(PREFIX + "§3The config.yml was reloaded!"), run("Steve /fountain reload"));

		List<Matcher> fountain = spawns(run("click Steve 0 64 1", "wait 80"));
		// RANDOM is expected to spawn one block each tick, on ticks 1 to 80.
		assertEquals(80, fountain.size());
		for (int i = 0; i < fountain.size(); i++) {
			Matcher m = fountain.get(i);
			assertEquals(i + 1, Integer.parseInt(m.group(1)));
			assertEquals("STONE", m.group(2));
			assertEquals("0.800", m.group(4));
			assertTrue(Math.abs(Double.parseDouble(m.group(3))) < 1.0 / 12 && Math.abs(Double.parseDouble(m.group(5))) < 1.0 / 12);
		}
		// The last spawn is on tick 80, and 2 × 20 = 40 ticks later comes tick 120, so the
		// cooldown is still on at tick 119 and over at tick 120.
		assertTrue(run("wait 39", "click Steve 0 64 1").contains(PREFIX + "§cPlease wait a moment!"));
		assertEquals(1, spawns(run("wait 1", "click Steve 0 64 1", "wait 1")).size());
	}

	@Test
	void landingFountainBlocksAreNotPlacedButOthersAre() {
		setUpFountain();
		World world = Bukkit.getWorld("world");
		// This stone is not launched by the plug-in. Falling from y 70 with no speed, it drops
		// 0.02·n·(n−1) blocks in n ticks, so it reaches y 0 on tick 60 with nothing below it.
		world.spawnFallingBlock(new Location(world, 50, 70, 50), Material.STONE, (byte) 0);
		// A fountain block rising at 0.75 reaches y 0 about 80 ticks after it spawns, so 400 ticks
		// also let the last burst, from tick 59, land.
		List<String> landed = run("click Steve 0 64 1", "wait 400").stream().filter(line -> line.contains("landed")).toList();
		// The landing of every fountain block must be cancelled, so none of them is placed.
		assertEquals(30 * 26, landed.stream().filter(line -> line.endsWith("change cancelled")).count());
		assertTrue(landed.stream().anyMatch(line -> line.endsWith("STONE landed at 50 0 50, block placed")));
	}
}
