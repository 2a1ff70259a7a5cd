/*
 * Handles the fountain command for players holding crazyfountain.set: with no arguments it prints
 * usage; "setbutton" stores the player in Main.fountainSetter so the interact listener saves their
 * next clicked block; "setfountain" saves their current position under "fountain"; "reload"
 * re-reads config.yml. Any other argument or count sends nothing, and returning true stops Bukkit
 * from printing the command's usage text.
 */
package net.selnera.cf.commands;

import java.io.File;
import java.io.IOException;

import net.selnera.cf.Main;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Command_CrazyFountain implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(sender instanceof Player)
		{
			Player p = (Player)sender;
			
			if(p.hasPermission("crazyfountain.set"))
			{
				if(args.length == 0)
				{
					p.sendMessage("§5§lCrazyFountain §7> §3Use: /Fountain setFountain");
					p.sendMessage("§5§lCrazyFountain §7> §3Use: /Fountain setButton");
					p.sendMessage("§5§lCrazyFountain §7> §3Use: /Fountain reload");
				}
				
				if(args.length == 1)
				{
					if(args[0].equalsIgnoreCase("setbutton")) {
						// Only one pending setter is held, so a second player running this
						// replaces the first.
						Main.getInstance().fountainSetter = p;
						
						p.sendMessage("§5§lCrazyFountain §7> §3Right click on the block where the button is on!");
					} else {
						if(args[0].equalsIgnoreCase("setfountain"))
						{
							try {
								// Saves the player's exact, possibly fractional, position; yaw and
								// pitch are not stored.
								saveLocation(Main.getInstance().file, Main.getInstance().config, "fountain", p.getLocation());
								p.sendMessage("§5§lCrazyFountain §7> §3The fountain was set to your current location!");
							} catch(Exception e) {
								p.sendMessage("§5§lCrazyFountain §7> §cThe location could not be set!");
								e.printStackTrace();
							}
						} else {
							if(args[0].equalsIgnoreCase("reload"))
							{
								// The fresh config replaces the old one before loadConfig, so
								// defaults merge into the file's current contents and the
								// listener, which reads Main's config on each click, sees the new
								// values.
								Main.getInstance().config = YamlConfiguration.loadConfiguration(Main.getInstance().file);
								Main.getInstance().loadConfig();
								p.sendMessage("§5§lCrazyFountain §7> §3The config.yml was reloaded!");
							}
						}
						
					}
				}
				
				
			} else {
				p.sendMessage("§5§lCrazyFountain §7> §cYou do not have permission to execute this command!");
			}
		} else {
			sender.sendMessage("You must be a player!");
		}
		return true;
	}
	
	
	/**
	 * Writes the same four keys as the listener's saveLocation; only IOException from save is
	 * swallowed.
	 */
	private void saveLocation(File file, FileConfiguration cfg, String name, Location loc) throws Exception {
		cfg.set(name+".world", loc.getWorld().getName());
		cfg.set(name+".x", loc.getX());
		cfg.set(name+".y", loc.getY());
		cfg.set(name+".z", loc.getZ());
	
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
