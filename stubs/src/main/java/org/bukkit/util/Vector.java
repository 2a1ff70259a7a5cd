// Stand-in for the server API.
package org.bukkit.util;

import java.util.Locale;

public class Vector {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector multiply(double factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	@Override
	public String toString() {
		// Rounds to three decimals, unlike Bukkit's plain x,y,z.
		return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", x, y, z);
	}
}
