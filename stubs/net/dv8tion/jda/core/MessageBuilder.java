// Stand-in for JDA 3's MessageBuilder (see README): builds a message that holds an embed.
package net.dv8tion.jda.core;

import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageEmbed;

public class MessageBuilder {

	private MessageEmbed embed;

	public MessageBuilder setEmbed(MessageEmbed embed) {
		this.embed = embed;
		return this;
	}

	public Message build() {
		return new Message(null, null, "", embed, false);
	}
}
