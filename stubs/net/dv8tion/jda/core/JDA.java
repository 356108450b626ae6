// Stand-in for JDA 3's JDA (see README): the logged-in bot. Each event line is handed to the listeners on
// the one thread that also runs the requests, in the order read.
package net.dv8tion.jda.core;

import java.util.List;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.events.guild.member.GuildMemberJoinEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import net.dv8tion.jda.core.requests.RestAction;

public class JDA {

	private final List<ListenerAdapter> listeners;
	private final Guild guild;
	private final long ping;

	JDA(List<ListenerAdapter> listeners, Guild guild, long ping) {
		this.listeners = listeners;
		this.guild = guild;
		this.ping = ping;
	}

	public long getPing() {
		return ping;
	}

	/** "join USER", or "post CHANNEL AUTHOR TEXT", or "image CHANNEL AUTHOR TEXT" for a post with an attachment. */
	void handle(String line) {
		String[] e = line.split(" ", 4);
		RestAction.pool.execute(() -> {
			try {
				Object event = e[0].equals("join") ? new GuildMemberJoinEvent(guild, guild.join(e[1]))
						: new GuildMessageReceivedEvent(this, guild.post(e[1], e[2], e.length > 3 ? e[3] : "", e[0].equals("image")));
				for (ListenerAdapter listener : listeners) {
					listener.onEvent(event);
				}
			} catch (RuntimeException x) {
				System.err.println("event failed: " + line + ": " + x);
			}
		});
	}
}
