// Stand-in for JDA 3's GuildController (see README): role changes, bans and unbans, applied to the guild in
// memory. Roles and members at or above the bot's highest role are refused with HierarchyException.
package net.dv8tion.jda.core.managers;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Role;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.exceptions.HierarchyException;
import net.dv8tion.jda.core.requests.RestAction;

/**
 * Role changes, bans and unbans are deferred requests on the in-memory guild; hierarchy checks
 * happen at call time, other refusals when the request runs.
 */
public class GuildController {

	private final Guild guild;

	public GuildController(Guild guild) {
		this.guild = guild;
	}

	/**
	 * No permission check is made, unlike JDA, which throws InsufficientPermissionException
	 * without MANAGE_ROLES.
	 */
	public RestAction<Void> addSingleRoleToMember(Member member, Role role) {
		checkPosition(role.getPosition());
		return new RestAction<>(() -> {
			member.getRoles().add(role);
			System.out.println(new StringBuilder("role ").append(role).append(" added to ").append(member.getUser()));
			return null;
		});
	}

	public RestAction<Void> removeSingleRoleFromMember(Member member, Role role) {
		checkPosition(role.getPosition());
		return new RestAction<>(() -> {
			member.getRoles().remove(role);
			System.out.println(new StringBuilder("role ").append(role).append(" removed from ").append(member.getUser()));
			return null;
		});
	}

	/**
	 * delDays is ignored here, while JDA rejects a value outside 0 to 7.
	 */
	public RestAction<Void> ban(Member member, int delDays, String reason) {
		return ban(member.getUser().getId(), delDays, reason);
	}

	/** Refused for an id of no known user. */
	public RestAction<Void> ban(String userId, int delDays, String reason) {
		User user = guild.users.get(userId);
		Member member = guild.getMember(user);
		if (member != null) {
			checkPosition(highest(member));
		}
		return new RestAction<>(() -> {
			if (user == null) {
				throw new IllegalArgumentException(new StringBuilder("Unknown User ").append(userId).toString());
			}
			guild.getMembers().remove(member);
			guild.bans.add(new Guild.Ban(user));
			System.out.println(new StringBuilder("banned ").append(user).append(", reason: ").append(reason));
			return null;
		});
	}

	public RestAction<Void> unban(User user) {
		return unban(user.getId());
	}

	/** Refused for an id that is not banned. */
	public RestAction<Void> unban(String userId) {
		return new RestAction<>(() -> {
			if (!guild.bans.removeIf(b -> b.getUser().getId().equals(userId))) {
				throw new IllegalArgumentException(new StringBuilder("Unknown Ban ").append(userId).toString());
			}
			System.out.println(new StringBuilder("unbanned ").append(guild.users.get(userId)));
			return null;
		});
	}

	private void checkPosition(int position) {
		if (position >= highest(guild.self)) {
			throw new HierarchyException("Can't modify a role or member at or above the bot's highest role");
		}
	}

	private static int highest(Member member) {
		return member.getRoles().stream().mapToInt(Role::getPosition).max().orElse(0);
	}
}
