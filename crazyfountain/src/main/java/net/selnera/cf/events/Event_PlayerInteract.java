/*
 * Handles player clicks for two jobs. If the clicking player is the pending setter, the clicked
 * block's location is saved under "button". Right-clicking a stone or wooden button launches a
 * fountain at the saved "fountain" location, but only when the block the button is mounted on
 * matches the saved "button" location and no cooldown is active. A fountain is a repeating task
 * that spawns falling blocks and adds each to Event_EntityChangeBlock.fountainBlocks. When its run
 * counter reaches zero, the task cancels itself and schedules the cooldown reset fountainDelay
 * seconds later.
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

public class Event_PlayerInteract implements Listener{
	
	/**
	 * Static, so the task, counter and cooldown are shared by every listener instance, and only
	 * one fountain runs at a time.
	 */
	private static BukkitTask task;
	private static int times = 0;
	
	
	private static boolean cooldown = false;

	
	@EventHandler
	public void on(PlayerInteractEvent e){
		Player p = e.getPlayer();
		
		
		// Players are compared by reference. A click on air gives a null block, and the resulting
		// exception lands in the catch and reports failure. Processing continues below either way.
		if(Main.getInstance().fountainSetter == p){
			e.setCancelled(true);
			
			try{
				saveLocation(Main.getInstance().file, Main.getInstance().config, "button", e.getClickedBlock().getLocation());
				Main.getInstance().fountainSetter = null;
				p.sendMessage("§5§lCrazyFountain §7> §3The location was set!");
			}catch(Exception ex){
				p.sendMessage("§5§lCrazyFountain §7> §cThe location could not be set!");
				ex.printStackTrace();
			}
		}
		
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock() != null && (e.getClickedBlock().getType() == Material.STONE_BUTTON || e.getClickedBlock().getType() == Material.WOOD_BUTTON)){
			
			Block block = e.getClickedBlock();
	        Button button = (Button) block.getState().getData();
	        // The button's attached face leads to the block it sits on, and that block is what the
	        // saved "button" location must equal.
	        Block attached = block.getRelative(button.getAttachedFace());

	        // With no saved "button" keys, getLocation yields a null world at 0,0,0, which a real
	        // block's location never equals.
	        if(this.getLocation("button").equals(attached.getLocation())){
	        	if(cooldown){
					p.sendMessage(Main.getInstance().config.getString("message.cooldownMessage").replace("&", "§"));
				}else if(this.getLocation("fountain").getWorld() != null && Main.getInstance().fountainMaterial != null && Main.getInstance().fountainType != null){
					cooldown = true;
		        	
					if(Main.getInstance().fountainType == FountainType.CIRCLE){
						this.spawnCircleFountain(this.getLocation("fountain"));
					}else if(Main.getInstance().fountainType == FountainType.RANDOM){
						this.spawnRandomFountain(this.getLocation("fountain"));
					}
				}
	        }
		}
	}
	
	
	/**
	 * Each coordinate is stored under the name as a prefix, for example "button.x". An IOException
	 * from saving is only printed here, so the caller still reports success.
	 */
	private void saveLocation(File file, FileConfiguration cfg, String name, Location loc) throws Exception{
		cfg.set(name + ".world", loc.getWorld().getName());
		cfg.set(name + ".x", loc.getX());
		cfg.set(name + ".y", loc.getY());
		cfg.set(name + ".z", loc.getZ());
	    
		
	    try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private Location getLocation(String location){
		// An unknown or missing world name gives a null world, because Bukkit.getWorld returns
		// null.
		World w = Bukkit.getWorld(Main.getInstance().config.getString(location + ".world", ""));
		double x = Main.getInstance().config.getDouble(location + ".x");
		double y = Main.getInstance().config.getDouble(location + ".y");
		double z = Main.getInstance().config.getDouble(location + ".z");
		
		return new Location(w, x, y, z);
	}
	
	
	
	private void spawnCircleFountain(Location loc){
		times = 30;
		// Runs every 2 ticks for 30 runs, about 3 seconds.
		task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
			// i takes 26 values from -209 to 166 in steps of 15, so each run spawns 26 blocks
			// spread around the full circle of yaw.
			for(int i = -209; i < 179; i += 15){
				FallingBlock block = loc.getWorld().spawnFallingBlock(loc, Main.getInstance().fountainMaterial, (byte)1);
					block.setDropItem(false);	
					Event_EntityChangeBlock.fountainBlocks.add(block);

				// The shared location's yaw is changed before the velocity is set, so each block
				// flies in the direction of its own i.
				loc.setPitch(0);
				loc.setYaw(i);

				// The horizontal speed is 0.2 along the yaw direction and the upward speed is
				// 0.75.
				Vector v = loc.getDirection().multiply(0.2).setY(0.75);
				block.setVelocity(v);					 
			}
			
			 times--;
		     if(times == 0){
		         times = 30;
		         task.cancel();
		        
		         Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
					@Override
					public void run() {
						cooldown = false;						
					}
				}, 20 * Main.getInstance().fountainDelay);
			}
		}, 0L, 2L);
	}
	
	private void spawnRandomFountain(Location loc){
		times = 80;
		// Runs every tick for 80 runs, spawning one block each time.
		task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
			FallingBlock block = loc.getWorld().spawnFallingBlock(loc, Main.getInstance().fountainMaterial, (byte)0);
        	
        	block.setDropItem(false);
        	Event_EntityChangeBlock.fountainBlocks.add(block);
        	
            float x = (float)(Math.random() / 12);
            float y = 0.8f;
            float z = (float)(Math.random()) / 12;
            
            // Subtracting twice x negates it, so 0.05 becomes -0.05. Each horizontal component
            // lies between -1/12 and 1/12.
            if (Math.random() > 0.5)
                x -= (x * 2);

            if (Math.random() > 0.5)
                z -= (z * 2);

            block.setVelocity(new Vector(x, y, z));
             
			 times--;
		     if(times == 0){
		         times = 80;
		         task.cancel();
		        
		         Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
					@Override
					public void run() {
						cooldown = false;						
					}
				}, 20 * Main.getInstance().fountainDelay);
			}
		}, 0L, 1L);
	}
	
}
