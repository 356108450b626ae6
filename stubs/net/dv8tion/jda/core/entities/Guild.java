// Stand-in for JDA 3's Guild (see README): the one Discord guild that the bot serves, read from
// stubs/guild.txt and kept in memory, where the requests change it.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dv8tion.jda.core.OnlineStatus;
import net.dv8tion.jda.core.requests.RestAction;

public class Guild {

	private final Map<String, TextChannel> channels = new LinkedHashMap<>();
	private final List<Role> roles = new ArrayList<>();
	private final List<Member> members = new ArrayList<>();
	private final List<Invite> invites = new ArrayList<>();
	/** The stand-in's state that GuildController changes: every known user by id, the bans and the bot. */
	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Ban> bans = new ArrayList<>();
	public Member self;

	/** Reads the guild file: see the head of stubs/guild.txt. */
	public Guild(Stream<String> lines) {
		lines.map(line -> line.split(" ", 5)).forEach(f -> {
			switch (f[0]) {
			case "channel":
				channels.put(f[1], new TextChannel(this, f[1], f[2]));
				break;
			case "role":
				roles.add(new Role(f[1], f[4], Integer.parseInt(f[2]), f[3]));
				break;
			case "invite":
				invites.add(new Invite(users.get(f[1]), Integer.parseInt(f[2])));
				break;
			case "ban":
			case "user":
			case "member":
			case "bot":
				User user = new User(f[1], f[2], f[3].equals("open"));
				users.put(f[1], user);
				if (f[0].equals("ban")) {
					bans.add(new Ban(user));
				} else if (f.length > 4) {
					String[] m = f[4].split(" ");
					Member member = new Member(user, OnlineStatus.valueOf(m[0]), m.length > 1
							? Arrays.stream(m[1].split(",")).map(this::getRoleById).collect(Collectors.toList()) : new ArrayList<>());
					members.add(member);
					if (f[0].equals("bot")) {
						self = member;
					}
				}
			}
		});
	}

	/** The stand-in's "join" event: a known user joins, online and with no roles. */
	public Member join(String userId) {
		Member member = new Member(users.get(userId), OnlineStatus.ONLINE, new ArrayList<>());
		members.add(member);
		return member;
	}

	/** The stand-in's "post" and "image" events: a member's post, added to the channel's history. */
	public Message post(String channelId, String authorId, String text, boolean image) {
		Message message = new Message(channels.get(channelId), users.get(authorId), text, null, image);
		message.getTextChannel().history.add(message);
		return message;
	}

	public TextChannel getTextChannelById(String id) {
		return channels.get(id);
	}

	public Role getRoleById(String id) {
		return roles.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
	}

	public List<Role> getRolesByName(String name, boolean ignoreCase) {
		return roles.stream().filter(r -> ignoreCase ? r.name.equalsIgnoreCase(name) : r.name.equals(name)).collect(Collectors.toList());
	}

	public List<Member> getMembers() {
		return members;
	}

	public Member getMember(User user) {
		return members.stream().filter(m -> m.getUser() == user).findFirst().orElse(null);
	}

	public List<Member> getMembersWithRoles(Role... roles) {
		return members.stream().filter(m -> m.getRoles().containsAll(Arrays.asList(roles))).collect(Collectors.toList());
	}

	public RestAction<List<Ban>> getBanList() {
		return new RestAction<>(() -> new ArrayList<>(bans));
	}

	public RestAction<List<Invite>> getInvites() {
		return new RestAction<>(() -> invites);
	}

	public static class Ban {

		private final User user;

		public Ban(User user) {
			this.user = user;
		}

		public User getUser() {
			return user;
		}
	}
}
