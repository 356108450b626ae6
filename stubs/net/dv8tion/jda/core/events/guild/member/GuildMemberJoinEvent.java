// Stand-in for JDA 3's GuildMemberJoinEvent (see README): the "join" event line.
package net.dv8tion.jda.core.events.guild.member;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;

public class GuildMemberJoinEvent {

	private final Guild guild;
	private final Member member;

	public GuildMemberJoinEvent(Guild guild, Member member) {
		this.guild = guild;
		this.member = member;
	}

	public Guild getGuild() {
		return guild;
	}

	public Member getMember() {
		return member;
	}
}
