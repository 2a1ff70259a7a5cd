package net.selnera.cf.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class Event_EntityChangeBlock implements Listener {

	@EventHandler
	public void on(EntityChangeBlockEvent e)
	{
		// Cancels every entity block change, so fountain blocks never settle.
		e.setCancelled(true);
	}
	
}
