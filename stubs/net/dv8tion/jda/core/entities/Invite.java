// Stand-in for JDA 3's Invite (see README): an invite of stubs/guild.txt, with its inviter and uses.
package net.dv8tion.jda.core.entities;

public class Invite {

	private final User inviter;
	private final int uses;

	Invite(User inviter, int uses) {
		this.inviter = inviter;
		this.uses = uses;
	}

	public User getInviter() {
		return inviter;
	}

	public int getUses() {
		return uses;
	}
}
