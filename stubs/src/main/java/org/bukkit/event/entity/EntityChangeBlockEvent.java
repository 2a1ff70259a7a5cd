// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.entity.FallingBlock;
import org.bukkit.event.Event;

/** Fired when a falling block lands, before its block is set. */
public class EntityChangeBlockEvent extends Event {

	private final FallingBlock entity;

	public EntityChangeBlockEvent(FallingBlock entity) {
		this.entity = entity;
	}

	public FallingBlock getEntity() {
		return entity;
	}
}
