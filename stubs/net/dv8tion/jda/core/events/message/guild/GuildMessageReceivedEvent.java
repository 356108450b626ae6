// Stand-in for JDA 3's GuildMessageReceivedEvent (see README): the "post" and "image" event lines.
package net.dv8tion.jda.core.events.message.guild;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;

/**
 * Unlike JDA's event, this one extends no Event class; listeners receive it as a plain Object.
 */
public class GuildMessageReceivedEvent {

	private final JDA jda;
	private final Message message;

	public GuildMessageReceivedEvent(JDA jda, Message message) {
		this.jda = jda;
		this.message = message;
	}

	public JDA getJDA() {
		return jda;
	}

	public Message getMessage() {
		return message;
	}

	public TextChannel getChannel() {
		return message.getTextChannel();
	}

	public Guild getGuild() {
		return getChannel().getGuild();
	}

	public User getAuthor() {
		return message.getAuthor();
	}

	public Member getMember() {
		return getGuild().getMember(getAuthor());
	}
}
