// Stand-in for the server API.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Button extends MaterialData {

	/**
	 * Kept as given, while the game's Button works it out from the data byte.
	 */
	private final BlockFace attachedFace;

	public Button(BlockFace attachedFace) {
		this.attachedFace = attachedFace;
	}

	public BlockFace getAttachedFace() {
		return attachedFace;
	}
}
