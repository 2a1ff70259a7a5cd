// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player with every permission when op, and none otherwise. */
public class Player implements CommandSender {

	private final String name;
	private Location location;
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
