// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;

public class Player implements Entity {

	private final String name;
	private final Set<String> permissions;
	public Location location = new Location(0, 64, 0);

	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// Exact names only; Bukkit also weighs op status, defaults and child permissions.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
