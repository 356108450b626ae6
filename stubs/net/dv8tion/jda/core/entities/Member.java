// Stand-in for JDA 3's Member (see README): a user in the guild, with roles and an online status. Its
// permissions are the union of its roles' permissions.
package net.dv8tion.jda.core.entities;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dv8tion.jda.core.OnlineStatus;
import net.dv8tion.jda.core.Permission;

public class Member {

	private final User user;
	private final OnlineStatus onlineStatus;
	private final List<Role> roles;

	Member(User user, OnlineStatus onlineStatus, List<Role> roles) {
		this.user = user;
		this.onlineStatus = onlineStatus;
		this.roles = roles;
	}

	public User getUser() {
		return user;
	}

	public String getAsMention() {
		return user.getAsMention();
	}

	/** The member's own list: GuildController's role changes are made in it. */
	public List<Role> getRoles() {
		return roles;
	}

	public OnlineStatus getOnlineStatus() {
		return onlineStatus;
	}

	public List<Permission> getPermissions() {
		return roles.stream().flatMap(r -> r.permissions.stream()).distinct().collect(Collectors.toList());
	}

	public boolean hasPermission(Permission... permissions) {
		return getPermissions().containsAll(Arrays.asList(permissions));
	}
}
