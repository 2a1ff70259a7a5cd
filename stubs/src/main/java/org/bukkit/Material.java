// Stand-in for the server API.
package org.bukkit;

/** Block types with the game's numeric ids of the 1.8 era. */
public enum Material {

	AIR(0),
	STONE(1),
	STONE_BUTTON(77),
	WOOD_BUTTON(143),
	PACKED_ICE(174);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
