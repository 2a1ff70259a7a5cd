package net.selnera.cf.events;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.entity.FallingBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class Event_EntityChangeBlock implements Listener {

	/** The fountain's falling blocks that have not landed. */
	public static Set<FallingBlock> fountainBlocks = Collections.newSetFromMap(new WeakHashMap<FallingBlock, Boolean>());

	@EventHandler
	public void on(EntityChangeBlockEvent e)
	{
		// Cancels only the fountain's blocks, so they never settle.
		if(fountainBlocks.remove(e.getEntity()))
			e.setCancelled(true);
	}
	
}
