// Stand-in for JDA 3's HierarchyException (see README): thrown by GuildController for a role, or a member's
// highest role, that is not below the bot's highest role.
package net.dv8tion.jda.core.exceptions;

public class HierarchyException extends RuntimeException {

	public HierarchyException(String reason) {
		super(reason);
	}
}
