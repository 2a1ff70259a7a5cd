/*
 * Plugin entry point. On enable it stores itself in a static field so listeners and the command
 * can reach it. It then writes default settings into the YAML file and reads the fountain
 * material, the cooldown in seconds and the fountain type into public fields, then registers both
 * listeners and the command.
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
	
	public Player fountainSetter;
	
	public FountainType fountainType;
	public Material fountainMaterial;
	public int fountainDelay;
	
	
	/**
	 * The file is loaded when the object is built, before onEnable, from a path relative to the
	 * server's working directory.
	 */
	public File file = new File("plugins/CrazyFountain", "config.yml");
	public FileConfiguration config = YamlConfiguration.loadConfiguration(file);
	
	
	public void onEnable(){
		Main.instance = this;
		
		this.loadConfig();
		
		this.registerEvents();
		this.registerCommands();
	}
	
	
	public void loadConfig(){
		// With copyDefaults on, the save below writes any missing default keys into the file, so
		// existing values are kept.
		config.options().copyDefaults(true);
		
		config.addDefault("message.cooldownMessage", "&5&lCrazyFountain &7> &cPlease wait a moment!");
		
		config.addDefault("settings.type", "CIRCLE"); //CIRCLE OR RANDOM
		config.addDefault("settings.materialID", 174);
		config.addDefault("settings.cooldown", 30);
		
		
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// The material is looked up by numeric ID; if no material matches, this stays null and the
		// interact listener never starts a fountain.
		this.fountainMaterial = Material.getMaterial(config.getInt("settings.materialID"));
		this.fountainDelay = config.getInt("settings.cooldown");
		
		// A type other than CIRCLE or RANDOM leaves fountainType null, which also blocks
		// fountains.
		if(config.getString("settings.type").equalsIgnoreCase("CIRCLE")){
			this.fountainType = FountainType.CIRCLE;
		}else if(config.getString("settings.type").equalsIgnoreCase("RANDOM")){
			this.fountainType = FountainType.RANDOM;
		}
	}
	
	private void registerEvents(){
		Bukkit.getServer().getPluginManager().registerEvents(new Event_EntityChangeBlock(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new Event_PlayerInteract(), this);
	}
	
	private void registerCommands(){
		this.getCommand("crazyfountain").setExecutor(new Command_CrazyFountain());
	}
	
	
	/**
	 * Returns null until onEnable has run.
	 */
	public static Main getInstance(){
		return instance;
	}
}
