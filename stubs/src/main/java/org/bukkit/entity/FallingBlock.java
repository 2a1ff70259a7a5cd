// Stand-in for the server API.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class FallingBlock {

	/** What gravity takes off the upward speed each tick, as in the game. */
	private static final double GRAVITY = 0.04;

	private final World world;
	private final Material material;
	private final long spawnTick;
	private double x, y, z;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean reported;

	public FallingBlock(World world, Location location, Material material, long spawnTick) {
		this.world = world;
		this.material = material;
		this.spawnTick = spawnTick;
		x = location.getX();
		y = location.getY();
		z = location.getZ();
	}

	public void setDropItem(boolean dropItem) {
	}

	public void setVelocity(Vector velocity) {
		this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public Material getMaterial() {
		return material;
	}

	public long getSpawnTick() {
		return spawnTick;
	}

	/** True only the first time it is asked, so that the spawn is told once, with the velocity given after it. */
	public boolean isNew() {
		return !reported && (reported = true);
	}

	/**
	 * Moves by its velocity, then gravity slows it. Gives the block where it lands: the ground at y 0,
	 * or the place it was in before it reached a block that isn't air; null while it still falls.
	 */
	public Block move() {
		double nx = x + velocity.getX(), ny = y + velocity.getY(), nz = z + velocity.getZ();
		velocity.setY(velocity.getY() - GRAVITY);
		if (ny <= 0)
			return world.getBlockAt(floor(nx), 0, floor(nz));
		if (world.getBlockAt(floor(nx), floor(ny), floor(nz)).getType() != Material.AIR)
			return world.getBlockAt(floor(x), floor(y), floor(z));
		x = nx;
		y = ny;
		z = nz;
		return null;
	}

	private static int floor(double d) {
		return (int) Math.floor(d);
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "%s at (%.2f, %.2f, %.2f) velocity %s", material, x, y, z, velocity);
	}
}
