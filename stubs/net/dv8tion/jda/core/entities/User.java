// Stand-in for JDA 3's User (see README): a Discord user of stubs/guild.txt, whose DMs are open or closed.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.requests.RestAction;

public class User {

	private final String id;
	private final String tag;
	final boolean dmsOpen;

	/** tag: name#discriminator. */
	User(String id, String tag, boolean dmsOpen) {
		this.id = id;
		this.tag = tag;
		this.dmsOpen = dmsOpen;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return tag.substring(0, tag.lastIndexOf('#'));
	}

	public String getDiscriminator() {
		return tag.substring(tag.lastIndexOf('#') + 1);
	}

	public String getAvatarUrl() {
		return new StringBuilder("avatars/").append(id).append(".png").toString();
	}

	public String getAsMention() {
		return new StringBuilder("<@").append(id).append(">").toString();
	}

	public RestAction<PrivateChannel> openPrivateChannel() {
		return new RestAction<>(() -> new PrivateChannel(this));
	}

	@Override
	public String toString() {
		return tag;
	}
}
