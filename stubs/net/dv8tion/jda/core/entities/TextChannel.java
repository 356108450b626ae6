// Stand-in for JDA 3's TextChannel (see README): a channel of stubs/guild.txt and its history, oldest first.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dv8tion.jda.core.requests.RestAction;

/**
 * Unlike JDA, getHistoryBefore does not check that the limit lies between 1 and 100.
 */
public class TextChannel {

	private final Guild guild;
	private final String id;
	private final String name;
	final List<Message> history = new ArrayList<>();

	TextChannel(Guild guild, String id, String name) {
		this.guild = guild;
		this.id = id;
		this.name = name;
	}

	public Guild getGuild() {
		return guild;
	}

	public String getId() {
		return id;
	}

	public RestAction<Message> sendMessage(String text) {
		return sendMessage(new Message(null, null, text, null, false));
	}

	public RestAction<Message> sendMessage(Message message) {
		return new RestAction<>(() -> {
			Message sent = new Message(this, guild.self.getUser(), message.getContentRaw(), message.embed, false);
			history.add(sent);
			System.out.println(new StringBuilder("[").append(this).append("] ").append(sent));
			return sent;
		});
	}

	/** Up to limit posts before the given one, newest first. */
	public RestAction<MessageHistory> getHistoryBefore(Message message, int limit) {
		return new RestAction<>(() -> {
			// A message not in the history gives indexOf -1, which is clamped to 0, so the result
			// is empty rather than fetched by id.
			List<Message> before = new ArrayList<>(history.subList(0, Math.max(0, history.indexOf(message))));
			Collections.reverse(before);
			return new MessageHistory(before.subList(0, Math.min(limit, before.size())));
		});
	}

	@Override
	public String toString() {
		return new StringBuilder("#").append(name).toString();
	}
}
