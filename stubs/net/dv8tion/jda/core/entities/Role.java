// Stand-in for JDA 3's Role (see README): a role of stubs/guild.txt, with its position and permissions.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.Permission;

public class Role {

	final String id;
	final String name;
	private final int position;
	final List<Permission> permissions = new ArrayList<>();

	/** permissions: a comma list, or "-" for none. */
	Role(String id, String name, int position, String permissions) {
		this.id = id;
		this.name = name;
		this.position = position;
		for (String permission : permissions.split(",")) {
			if (!permission.equals("-")) {
				this.permissions.add(Permission.valueOf(permission));
			}
		}
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return name;
	}
}
