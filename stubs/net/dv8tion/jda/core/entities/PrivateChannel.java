// Stand-in for JDA 3's PrivateChannel (see README): DMs to a user, refused when the user's DMs are closed.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.requests.RestAction;

public class PrivateChannel {

	private final User user;

	PrivateChannel(User user) {
		this.user = user;
	}

	public RestAction<Message> sendMessage(Message message) {
		return new RestAction<>(() -> {
			if (!user.dmsOpen) {
				throw new IllegalStateException(new StringBuilder("Cannot send messages to ").append(user).toString());
			}
			System.out.println(new StringBuilder("[DM ").append(user).append("] ").append(message));
			return message;
		});
	}
}
