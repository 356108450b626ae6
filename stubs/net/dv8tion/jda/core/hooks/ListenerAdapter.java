// Stand-in for JDA 3's ListenerAdapter (see README): hands each event to the method for its kind.
package net.dv8tion.jda.core.hooks;

import net.dv8tion.jda.core.events.guild.member.GuildMemberJoinEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

public abstract class ListenerAdapter {

	public void onGuildMemberJoin(GuildMemberJoinEvent event) {
	}

	public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
	}

	public void onEvent(Object event) {
		if (event instanceof GuildMemberJoinEvent) {
			onGuildMemberJoin((GuildMemberJoinEvent) event);
		} else if (event instanceof GuildMessageReceivedEvent) {
			onGuildMessageReceived((GuildMessageReceivedEvent) event);
		}
	}
}
