/*
 * Handles player clicks in two ways: it saves the clicked block as the button location for a
 * player flagged by the setbutton command, and it launches a fountain of falling blocks when a
 * stone or wooden button on that saved block is right-clicked. Button and fountain locations live
 * in the shared config and are read back on every click. The static task, times and cooldown are
 * shared by all fountains: cooldown turns on when one starts and is cleared 600 ticks after its
 * repeating task ends, so only one runs at a time. Each spawned block goes into
 * Event_EntityChangeBlock.fountainBlocks so that listener can cancel its landing.
 */
package net.selnera.cf.events;

import java.io.File;
import java.io.IOException;

import net.selnera.cf.Main;
import net.selnera.cf.utils.FountainType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Button;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class Event_PlayerInteract implements Listener {

	private static BukkitTask task;
	private static int times = 0;
	private static boolean cooldown = false;
	
	
	@EventHandler
	public void on(PlayerInteractEvent e)
	{
		Player p = e.getPlayer();
		
		// Compared by reference; the event is cancelled so the click does nothing else to the
		// block, and execution continues into the button check below.
		if(Main.getInstance().fountainSetter == p)
		{
			e.setCancelled(true);
			try {
				// A click on air has no clicked block, so the exception lands in the catch and
				// fountainSetter stays set for the next click.
				saveLocation(Main.getInstance().file, Main.getInstance().config, "button", e.getClickedBlock().getLocation());
				Main.getInstance().fountainSetter = null;
				p.sendMessage("§5§lCrazyFountain §7> §3The location was set!");
			} catch(Exception ex) {
				p.sendMessage("§5§lCrazyFountain §7> §cThe location could not be set!");
				ex.printStackTrace();
			} 
		}
		
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock() != null) {
           if (e.getClickedBlock().getType() == Material.STONE_BUTTON || e.getClickedBlock().getType() == Material.WOOD_BUTTON) {
                 Block block = e.getClickedBlock();
                 Button button = (Button) block.getState().getData();
                 // The block the button is attached to, matching the block the setter was told to
                 // right-click.
                 Block attached = block.getRelative(button.getAttachedFace());
                 
                 if(getLocation("button").equals(attached.getLocation()))
                 {
                	 if(cooldown)
                		 p.sendMessage(Main.getInstance().config.getString("message.cooldownMessage").replace("&", "§"));
                	 else if(getLocation("fountain").getWorld() != null && Main.getInstance().fountainMaterial != null && Main.getInstance().fountainType != null) {
                		 // Set before spawning, so clicks during the run and the 600-tick wait
                		 // only get the cooldown message.
                		 cooldown = true;	 
                		 if(Main.getInstance().fountainType == FountainType.CIRCLE)
                			 spawnCircleFountain(getLocation("fountain"));
                		 else if(Main.getInstance().fountainType == FountainType.RANDOM)
                			 spawnRandomFountain(getLocation("fountain"));
                	 }   
                 }
           }
        }
	}
	
	/**
	 * IOException from save is only printed, so the caller still reports success; other
	 * exceptions, such as a location with no world, reach the caller's catch.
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
	
	private Location getLocation(String location) {
		// An unknown world name yields a null world, which the caller checks before spawning;
		// missing coordinates read as 0.0.
		World w = Bukkit.getWorld(Main.getInstance().config.getString(location+".world", ""));
		double x = Main.getInstance().config.getDouble(location+".x");
		double y  = Main.getInstance().config.getDouble(location+".y");
		double z = Main.getInstance().config.getDouble(location+".z");
		return new Location(w,x,y,z);
	}
	
	
	@SuppressWarnings("deprecation")
	private void spawnCircleFountain(Location loc)
	{   
		// Thirty runs, one every 2 ticks, take about 60 ticks.
		times = 30;
		task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
			// i runs from -209 to 166 in steps of 15, which is 26 blocks per run spread over 375
			// degrees of yaw, so the ring closes with a small overlap.
			for(int i = -209; i < 179; i+=15)
			{		       
				FallingBlock block=loc.getWorld().spawnFallingBlock(loc,Main.getInstance().fountainMaterial,(byte) 1);
				block.setDropItem(false);
				Event_EntityChangeBlock.fountainBlocks.add(block);

	            // Only yaw and pitch of loc change, so every block spawns at the same point; pitch
	            // 0 keeps getDirection horizontal, so 0.2 sets the outward speed and Y is then
	            // replaced by 0.75.
	            loc.setPitch(0.0f);
	            loc.setYaw(i);

	            Vector v = loc.getDirection().multiply(0.2).setY(0.75); 
	            
	            block.setVelocity(v);	            	            
			}
			
			// After the 30th run the timer stops itself, and cooldown clears 600 ticks later.
			times--;
			if(times == 0)
			{
				times = 30;
				task.cancel();
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
					public void run() {
						cooldown = false;
					}
				}, 600);
			}
		
		}, 0L, 2L);
			
	}
	
	private void spawnRandomFountain(Location loc)
	{
		// Eighty runs, one per tick, each launching one block.
		times = 80;
		task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {	               
	       	 FallingBlock block = loc.getWorld().spawnFallingBlock(loc, Main.getInstance().fountainMaterial, (byte) 0);
	       	 block.setDropItem(false);
	       	 Event_EntityChangeBlock.fountainBlocks.add(block);
		 	    
	       	 // x and z start in [0, 1/12), so the horizontal speed stays under about 0.083 against
	       	 // a fixed upward 0.8.
	       	 float x = (float) (Math.random()/12);
	       	 float y = 0.8f;
	       	 float z = (float) Math.random()/12;
	       	
	       			 
	       	 // x - 2x is -x, so each axis flips sign with probability one half.
	       	 if(Math.random() > 0.5)
	   			x = x-(x*2);
	   	     
	   		 if(Math.random() > 0.5)
	   			z =  z-(z*2);
	   	     
	   		 block.setVelocity(new Vector(x,y,z));
			 
	   		 times--;
	   		 if(times == 0)
	   		 {
	   			times = 80;
	   			task.cancel();
	   			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
	   	   			public void run() {
	   	   				cooldown = false;
	   	   			}
	   	   		}, 600);
	   		}
		
		}, 0L, 1L);
	}
	
}
