// Stand-in for the server API.
package org.bukkit.material;

public class MaterialData {
}
