// Stand-in for the server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class World {

	private final Server server;
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<FallingBlock> falling = new ArrayList<>();

	World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		FallingBlock block = new FallingBlock(this, location, material, server.getScheduler().getCurrentTick());
		falling.add(block);
		return block;
	}

	public Block getBlockAt(int x, int y, int z) {
		Block block = blocks.get(List.of(x, y, z));
		return block != null ? block : new Block(this, x, y, z, Material.AIR, null);
	}

	/** Sets a block; face is the side of the block that a button hangs on. */
	public void setBlock(int x, int y, int z, Material material, BlockFace face) {
		if (material == Material.AIR)
			blocks.remove(List.of(x, y, z));
		else
			blocks.put(List.of(x, y, z), new Block(this, x, y, z, material, face));
	}

	/** Moves every falling block by a tick; one that lands is gone, and its block is set unless the change is cancelled. */
	void tick() {
		for (FallingBlock block : new ArrayList<>(falling)) {
			if (block.isNew())
				server.log("tick " + block.getSpawnTick() + ": spawned " + block);
			Block landing = block.move();
			if (landing == null)
				continue;
			falling.remove(block);
			EntityChangeBlockEvent event = new EntityChangeBlockEvent(block);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled())
				setBlock(landing.getX(), landing.getY(), landing.getZ(), block.getMaterial(), null);
			server.log("tick " + server.getScheduler().getCurrentTick() + ": " + block.getMaterial() + " landed at "
					+ landing.getX() + " " + landing.getY() + " " + landing.getZ() + (event.isCancelled() ? ", change cancelled" : ", block placed"));
		}
	}
}
