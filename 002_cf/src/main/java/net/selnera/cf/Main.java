/*
 * Plugin entry point: on enable it stores itself as a static instance, writes default settings to
 * config.yml, reads the fountain material and type from them, and registers the two listeners and
 * the command. The public fields and the config object are shared state that the listener and
 * command read and overwrite through getInstance(). The config is loaded when the object is built,
 * before onEnable runs.
 */
package net.selnera.cf;

import java.io.File;
import java.io.IOException;

import net.selnera.cf.commands.Command_CrazyFountain;
import net.selnera.cf.events.Event_EntityChangeBlock;
import net.selnera.cf.events.Event_PlayerInteract;
import net.selnera.cf.utils.FountainType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	public  Player fountainSetter;
	public FountainType fountainType;
	public Material fountainMaterial;
	
	public File file = new File("plugins/CrazyFountain", "config.yml");
	public FileConfiguration config = YamlConfiguration.loadConfiguration(file);
	
	public void onEnable()
	{
		// Set before anything is registered, so every getInstance() call from the listeners and
		// the command returns this object.
		Main.instance = this;
		
		loadConfig();
		
		registerEvents();
		registerCommands();

	}
	
	public void loadConfig()
	{
		// With copyDefaults on, save writes each default whose key is absent, while keys already
		// in the file keep their values.
		config.options().copyDefaults(true);
	
		config.addDefault("message.cooldownMessage", "&5&lCrazyFountain &7> &cPlease wait a moment!");
		config.addDefault("settings.type", "CIRCLE");
		config.addDefault("settings.materialID", 174);
		
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Unknown IDs give a null material, which the interact listener checks before spawning.
		fountainMaterial = Material.getMaterial(config.getInt("settings.materialID"));
		// Matched case-insensitively; any other value leaves fountainType as it was (null on first
		// load, the previous type after a reload).
		if(config.getString("settings.type").equalsIgnoreCase("CIRCLE"))
			fountainType = FountainType.CIRCLE;
		else if(config.getString("settings.type").equalsIgnoreCase("RANDOM"))
			fountainType = FountainType.RANDOM;

	}

	

	private void registerEvents()
	{
		Bukkit.getServer().getPluginManager().registerEvents(new Event_EntityChangeBlock(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new Event_PlayerInteract(), this);
	}

	private void registerCommands()
	{
		getCommand("crazyfountain").setExecutor(new Command_CrazyFountain());
	}

	public static Main getInstance()
	{
		return instance;
	}

}
