// Stand-in for the server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.Button;
import org.bukkit.material.MaterialData;

public class Block {

	private final World world;
	private final int x, y, z;
	/**
	 * Fixed at creation, unlike the game's live blocks, so a Block kept here misses later setBlock
	 * changes.
	 */
	private final Material type;
	private final BlockFace attachedFace;

	public Block(World world, int x, int y, int z, Material type, BlockFace attachedFace) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
		this.attachedFace = attachedFace;
	}

	public Material getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	/** For a button, its data names the side of the block that it hangs on. */
	public BlockState getState() {
		boolean button = type == Material.STONE_BUTTON || type == Material.WOOD_BUTTON;
		return new BlockState(button ? new Button(attachedFace) : new MaterialData());
	}
}
