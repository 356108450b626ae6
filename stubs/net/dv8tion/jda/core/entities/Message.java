// Stand-in for JDA 3's Message (see README): a post in a channel, or a message built to be sent. Mentions
// are the <@id> and <@!id> of its text; an attachment is the "image" marker of the event line.
package net.dv8tion.jda.core.entities;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.dv8tion.jda.core.requests.RestAction;

/**
 * Unlike JDA, the creation time is the moment the object was built rather than one taken from a
 * snowflake id, and attachments are plain strings.
 */
public class Message {

	private static final Pattern MENTION = Pattern.compile("<@!?(\\d+)>");

	private final TextChannel channel;
	private final User author;
	private final String content;
	final MessageEmbed embed;
	private final boolean image;
	private final OffsetDateTime creationTime = OffsetDateTime.now();

	public Message(TextChannel channel, User author, String content, MessageEmbed embed, boolean image) {
		this.channel = channel;
		this.author = author;
		this.content = content;
		this.embed = embed;
		this.image = image;
	}

	public TextChannel getTextChannel() {
		return channel;
	}

	public User getAuthor() {
		return author;
	}

	public String getContentRaw() {
		return content;
	}

	public OffsetDateTime getCreationTime() {
		return creationTime;
	}

	public List<String> getAttachments() {
		return image ? Collections.singletonList("image.png") : Collections.emptyList();
	}

	public List<User> getMentionedUsers() {
		List<User> users = new ArrayList<>();
		Matcher mention = MENTION.matcher(content);
		while (mention.find()) {
			User user = channel.getGuild().users.get(mention.group(1));
			if (user != null && !users.contains(user)) {
				users.add(user);
			}
		}
		return users;
	}

	public List<Member> getMentionedMembers() {
		return getMentionedUsers().stream().map(channel.getGuild()::getMember).filter(Objects::nonNull).collect(Collectors.toList());
	}

	public RestAction<Void> addReaction(String unicode) {
		return new RestAction<>(() -> {
			System.out.println(new StringBuilder("[").append(channel).append("] ").append(unicode).append(" on ").append(author).append(": ").append(this));
			return null;
		});
	}

	public RestAction<Void> delete() {
		return new RestAction<>(() -> {
			// Deleting a message that is not in the channel's history throws
			// IllegalStateException, not JDA's ErrorResponseException.
			if (!channel.history.remove(this)) {
				throw new IllegalStateException("Unknown Message");
			}
			System.out.println(new StringBuilder("[").append(channel).append("] deleted ").append(author).append(": ").append(this));
			return null;
		});
	}

	/** The text or the embed, on one line. */
	@Override
	public String toString() {
		return (embed == null ? content : embed.toString()).replace("\r", "").replace("\n", "\\n");
	}
}
