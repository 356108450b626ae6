/*
 * Handles two JDA guild events for a Discord bot: new members get a welcome embed, and every guild
 * message is screened and routed. Text whose first space-separated word lacks a leading dot goes
 * through the image-only channel rules, a ping notice for one channel and the verify keyword, then
 * handling stops. Text starting with a dot is tested against every command block in turn; each
 * block matches one whole word, ignoring case, and is gated by a permission, a role set or a fixed
 * user id. Sends, bans and role changes are queued REST actions whose callbacks post notices or
 * copies to a fixed log channel.
 */
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.dv8tion.jda.core.EmbedBuilder;
import net.dv8tion.jda.core.MessageBuilder;
import net.dv8tion.jda.core.OnlineStatus;
import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Invite;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.guild.member.GuildMemberJoinEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.exceptions.HierarchyException;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import net.dv8tion.jda.core.managers.GuildController;

/**
 * Registered as a JDA event listener, it overrides only the two handlers it needs; every other
 * event falls through to the empty defaults of ListenerAdapter.
 */
public class Commands extends ListenerAdapter {

	/**
	 * This one builder is reused for every embed message built while an event is handled. Events
	 * come in on one thread, while async callbacks run on others and so build their own. Each use
	 * only calls setEmbed, so no text content is carried from one message to the next. Setting
	 * content on it would leak into later messages.
	 */
	MessageBuilder mb = new MessageBuilder();

	/**
	 * Greets each member who joins with one embed holding the welcome text and the member's tag
	 * and avatar, followed by a bare mention that is removed again. The target channel is looked
	 * up by a fixed id on every join.
	 */
	@Override
	public void onGuildMemberJoin(GuildMemberJoinEvent event) {
		// The user supplies the author line, formed as name#discriminator, so a name N with
		// discriminator 0042 shows as N#0042.
		User user = event.getMember().getUser();
		// setEmbed replaces whatever embed the shared builder held before, so the previous event's
		// embed never reaches this message. The author url argument is null, so the author line is
		// not a link.
		Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("**New Member!**\nWelcome to Coochie-Coo ")
				.append(event.getMember().getAsMention()).append("\nPlease head over to <#466367945304703008> and get yourself some roles before moving on.")
				.append("\nMake sure you read the rules in <#466582791358775331> so you don't end up in trouble!").append("\n") 
				.append("\n**Verification**").append("\nIf you wish to get Verified type **verify** in this channel.")
				.append("\nVerified people gain access to the Verified channels (No Catfish Zone)").toString())
				.setAuthor(new StringBuilder(user.getName()).append("#").append(user.getDiscriminator()).toString(),null, user.getAvatarUrl())
				.setColor(new Color(0x3268a2)).build()).build();
		// Both sends are queued and not awaited, so a failed send is left to JDA's default failure
		// callback and does not stop the second send.
		event.getGuild().getTextChannelById("466598889370288131").sendMessage(msg).queue();
		// The bare mention is deleted in the success callback of its own send, so it exists in the
		// channel only for that round trip and the embed from the line above is what stays.
		event.getGuild().getTextChannelById("466598889370288131").sendMessage(event.getMember().getAsMention()).queue(p -> p.delete().queue());
	}

	/**
	 * Splits the raw text on single spaces and routes by its first word. Blocks below do not
	 * return after they match, so a command message that the image-only check deletes still has
	 * its command run.
	 */
	@Override
	public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
		// One space is the separator, so double spaces produce empty words, and a message with no
		// text, such as an attachment-only post, yields one empty word that fails the dot test and
		// takes the non-command path.
		String[] command = event.getMessage().getContentRaw().split(" ");
		// The unsplit raw text, markdown and mention syntax included, is what the log embeds copy
		// and what the verify comparison uses.
		String message = event.getMessage().getContentRaw();
		// Rebuilt on every message from fixed channel ids; an id with no channel in this guild
		// adds a null entry, which never equals the event's channel, so contains simply does not
		// match it.
		List<TextChannel> imagesOnly = new ArrayList<>();
		imagesOnly.add(event.getGuild().getTextChannelById("504583845618647045"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591681609859082"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591715420012565"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591810383511553"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591830813966336"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591913563258898"));
		imagesOnly.add(event.getGuild().getTextChannelById("466591948631834626"));		
		imagesOnly.add(event.getGuild().getTextChannelById("505170760239939595"));

		// Non-command path: every branch here ends at the return below, so none of the dot
		// commands can be reached by text without the leading dot.
		if(!command[0].startsWith(".")){
			// Replies to every non-command message in one fixed channel; only messages from the
			// one excluded author id get no reply.
			if(event.getChannel().getId().equals("503871894555197441") && !event.getAuthor().getId().equals("505113061271535656")){
				event.getChannel().sendMessage("**How to disable pings**\nHead over to <#466598889370288131>\nType **-role no ping partners**").queue();
			}
			// Image-only rule with one allowance: a text message is kept when the message right
			// before it is an image post by the same author. The log embed is built before the
			// history request, so the callback only has to send it.
			if(imagesOnly.contains(event.getChannel())){
				Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMember().getAsMention()).append(" **posted in an image-only channel.**\n")
						.append(message).toString())
						.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
						.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
								.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
						.build()).build();
				// Requests exactly one message older than this one; the decision below runs in the
				// callback once that reply arrives, not inside this handler.
				event.getChannel().getHistoryBefore(event.getMessage(), 1).queue(p -> {
					try {
						// An empty history, as for the first message in a channel, makes get(0)
						// throw, and the catch below then applies the plain image-only rule.
						Message m = p.getRetrievedHistory().get(0);
						// Text is allowed right after the same author's own image post
						if(m.getAuthor().equals(event.getAuthor()) && m.getAttachments().size() > 0) {
							// Same author with an image just before: a new image gets the fixed
							// reaction, while text is left alone, neither reacted to nor logged.
							if(event.getMessage().getAttachments().size() > 0) {
								event.getMessage().addReaction("\u2B50").queue();
							}
						}else {
							// No attachment and no preceding image by the same author: the text is
							// copied to the log channel and then removed. For example, a text
							// reply under someone else's image is logged and deleted.
							if(event.getMessage().getAttachments().size() < 1){
								event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
								event.getMessage().delete().queue();
							}else{
								// Any attachment gets the fixed reaction here, whoever posted
								// before it.
								event.getMessage().addReaction("\u2B50").queue();
							}
						}
					}catch(Exception e1) {
						// Fallback when the history lookup throws: the same outcome as the else
						// branch above, without the same-author allowance.
						if(event.getMessage().getAttachments().size() < 1){
							event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
							event.getMessage().delete().queue();
						}else{
							event.getMessage().addReaction("\u2B50").queue();
						}
					}
				});
			}
			// Only channels outside the image-only list accept the verify keyword; in an
			// image-only channel the word is handled by the text rule above and is logged and
			// deleted unless it follows the author's own image.
			if(!imagesOnly.contains(event.getChannel())) {
				// Matches only when the whole raw text is verify in any letter case; verify
				// followed by more words or a trailing space does not match.
				if(message.equalsIgnoreCase("verify")){

					// Staff are the members holding one fixed role id.
					List<Member> admins = event.getGuild().getMembersWithRoles(event.getGuild().getRoleById("466597216359022602"));
					String all = "";
					String online = "";
					// Any status other than OFFLINE counts as online, so idle and do-not-disturb
					// members are listed under online staff.
					List<Member> onlineM = admins.stream().filter(p -> !p.getOnlineStatus().equals(OnlineStatus.OFFLINE)).collect(Collectors.toList());
					// Joins mentions with newlines and no trailing separator: the first mention
					// goes in as is and each later one is prefixed by a newline, so members A and
					// B give A, newline, B. With no one online the string stays empty.
					for(int i = 0;i<onlineM.size();i++){
						if(online.equals("")){
							online = online.concat(onlineM.get(i).getAsMention());
						}else{
							online = online.concat(new StringBuilder("\n").append(onlineM.get(i).getAsMention()).toString());
						}
					}
					// Same join for every holder of the role, whatever their status.
					for(int j = 0;j<admins.size();j++){
						if(all.equals("")){
							all = all.concat(admins.get(j).getAsMention());
						}else{
							all = all.concat(new StringBuilder("\n").append(admins.get(j).getAsMention()).toString());
						}
					}
					// Both staff fields are added as inline fields, so Discord may place them side
					// by side; the footer text is the consent notice the user sees before sending
					// a picture.
					Message msg = mb.setEmbed(new EmbedBuilder().setThumbnail("https://comrad.co.nz/wp-content/uploads/2017/02/Verify-Logo_stacked-2017.png")
							.addField("Verification Information", "Follow these steps to get verified", false)
							.addField("Take a selfie...", "Take a selfie of yourself holding a piece of paper. Write the following on it:\n1. Your Discord ID\n2. Your Date of Birth\n3. Today's Date\n4. **Coochie-Coo** at the bottom", false)
							.addField("When you have the picture ready...", "DM any one of the Moderators online or one of the staff members below", false)
							.addField("✅Online Staff", online, true)
							.addField("⭐All Staff", all, true)
							.setFooter("Important! You agree that your picture will be posted in a channel for all the staff to see once you are verified.", null)
							.build())
							.build();
					// The DM goes through a private channel opened asynchronously. A successful
					// send posts a short confirmation in the channel, a failed send posts a
					// mention saying the DMs are closed, and either notice deletes itself five
					// seconds after it is posted.
					event.getAuthor().openPrivateChannel().queue(p -> 
								p.sendMessage(msg).queue(
										success -> event.getChannel().sendMessage("Sent you a DM with information...").queue(
												b -> b.delete().queueAfter(5, TimeUnit.SECONDS)), 
										exception -> event.getChannel().sendMessage(new StringBuilder(event.getMember().getAsMention())
												.append(", I tried to DM you but your DMs are closed to Server Members.").toString()).queue(
														b -> b.delete().queueAfter(5, TimeUnit.SECONDS))));
				}
			}
			// Ends handling for non-command text; everything below sees only messages whose first
			// word begins with a dot.
			return;
		}
		// Dot messages in image-only channels get the plain rule without the history allowance:
		// without an attachment they are logged and deleted, with one they get the fixed reaction.
		if(imagesOnly.contains(event.getChannel())){
			Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMember().getAsMention()).append(" **posted in an image-only channel.**\n")
					.append(message).toString())
					.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
					.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
							.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
					.build()).build();
			if(event.getMessage().getAttachments().size() < 1){
				event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
				event.getMessage().delete().queue();
			}else{
				event.getMessage().addReaction("\u2B50").queue();
			}
		}


		// Echo command limited to one fixed user id; the command message is deleted first so only
		// the bot's copy remains.
		if(command[0].equalsIgnoreCase(".say") && event.getAuthor().getId().equals("173396554416128000")){
			event.getMessage().delete().queue();
			// Removes every occurrence of the command word as typed plus one space. For example,
			// .say hi there becomes hi there, while a bare .say has no following space, so the
			// text .say itself is sent.
			String msg = message.replace(new StringBuilder(command[0]).append(" ").toString(), "");
			event.getChannel().sendMessage(msg).queue();
		}

		// Several staff commands below are gated by the VIEW_AUDIT_LOGS permission rather than a
		// role; a member without it gets no reply at all.
		if(command[0].equalsIgnoreCase(".ping") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			// getPing is the heartbeat latency JDA last measured, in milliseconds, wrapped here in
			// a code span.
			String msg = new StringBuilder("Pong! `").append(event.getJDA().getPing()).append("`").toString();
			event.getChannel().sendMessage(msg).queue();
		}

		// Open to every member; the listing is fixed text and is not derived from the command
		// blocks in this method.
		if(command[0].equalsIgnoreCase(".help")){
			Message msg = mb.setEmbed(new EmbedBuilder().setDescription("**Coochie Bot Commands**\r\n" + 
					"**Admins**\r\n" + 
					"**.ban <@user>/id reason** - Bans the user.\r\n" + 
					"**.unban <@user>/id** - Unbans the user.\r\n\r\n" +
					"**Moderators+**\r\n" +
					"**.cf <@user>** - Add/Remove catfish role.\r\n" + 
					"**.vf <@user>** - Add/Remove verified role.\r\n" + 
					"**.sfw <@user> **- Add/Remove SFW role.\r\n" + 
					"**.gr <@user>** - Remind user to get roles in #\uD83D\uDC65get-roles\uD83D\uDC65.\r\n\r\n" +
					"**Regular Commands**\r\n" + 
					"**.help** - Displays this.\n" +
					"**.invites <@user>** - Check how many people someone/you invited to the server.\r\n" + 
					"**verify** - Displays verification information in the DMs.")
					.setColor(new Color(0xbadbaf))
					.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
							.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
					.build()).build();
			event.getChannel().sendMessage(msg).queue();
		}

		// Toggle pattern shared by cf, vf, vfid, sfw, sb and nc: take the first mentioned member,
		// add the role if missing, otherwise remove it, and post which way it went. A missing
		// mention or role name throws inside the try and the empty catch drops it, so the caller
		// sees nothing.
		if(command[0].equalsIgnoreCase(".cf") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				// The role is looked up by name ignoring case and the first match is used; when
				// several roles share the name only the first is checked and changed.
				if(!him.getRoles().contains(event.getGuild().getRolesByName("Catfish", true).get(0))){
					// The role change is queued without a callback and the notice below does not
					// wait for it, so the notice reports the requested change rather than a
					// confirmed one.
					gc.addSingleRoleToMember(him, event.getGuild().getRolesByName("Catfish", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Catfish** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRolesByName("Catfish", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Catfish** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}

		// Same toggle as the block above, for the role named Verified Member.
		if(command[0].equalsIgnoreCase(".vf") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				if(!him.getRoles().contains(event.getGuild().getRolesByName("Verified Member", true).get(0))){
					gc.addSingleRoleToMember(him, event.getGuild().getRolesByName("Verified Member", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Verified Member** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRolesByName("Verified Member", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Verified Member** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}
		// Same toggle for the role named Verified ID; since command[0] is the whole first word,
		// .vf and .vfid never both fire for one message.
		if(command[0].equalsIgnoreCase(".vfid") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				if(!him.getRoles().contains(event.getGuild().getRolesByName("Verified ID", true).get(0))){
					gc.addSingleRoleToMember(him, event.getGuild().getRolesByName("Verified ID", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Verified ID** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRolesByName("Verified ID", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Verified ID** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}


		// Counts the members JDA currently lists for the guild and posts the number in an embed.
		if(command[0].equalsIgnoreCase(".sr") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)) {
			Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("This server has ").append(event.getGuild().getMembers().size())
					.append(" members.").toString())
					.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
					.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
							.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
					.build()).build();
			event.getChannel().sendMessage(msg).queue();

		}

		// Same toggle for the role named SFW.
		if(command[0].equalsIgnoreCase(".sfw") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				if(!him.getRoles().contains(event.getGuild().getRolesByName("SFW", true).get(0))){
					gc.addSingleRoleToMember(him, event.getGuild().getRolesByName("SFW", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **SFW** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRolesByName("SFW", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **SFW** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}


		// Reminder command: posts an embed naming the first mentioned member in the channel, then
		// DMs the same user. Without a mention, get(0) throws before anything is sent and the
		// empty catch hides it.
		if(command[0].equalsIgnoreCase(".gr") && event.getMember().hasPermission(Permission.VIEW_AUDIT_LOGS)){
			try {
				Message msg = null;
				msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMessage().getMentionedMembers().get(0).getAsMention())
						.append(" **please go and get some roles!**\nYou can add roles by reacting to the messages here: <#466367945304703008>").toString())
						.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
						.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
								.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
						.build()).build();
				event.getChannel().sendMessage(msg).queue();
				// The DM send has no failure callback here, so if it cannot be delivered the
				// channel reminder is the only visible result.
				event.getMessage().getMentionedUsers().get(0).openPrivateChannel().queue(p -> {
					Message mesg = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMessage().getMentionedMembers().get(0).getAsMention())
							.append(" **please go and get some roles on Coochie-Coo!**\nYou can add roles by reacting to the messages in the **\uD83D\uDC65get-roles\uD83D\uDC65** channel.").toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
					p.sendMessage(mesg).queue();
				});
			}catch(Exception e) {}
		}
		// Ban is allowed for holders of any one of three fixed role ids, checked against the
		// author's roles rather than permissions.
		if(command[0].equalsIgnoreCase(".ban") && (event.getMember().getRoles().contains(event.getGuild().getRoleById("466597216359022602")) || event.getMember().getRoles().contains(event.getGuild().getRoleById("510184905670656000")) || event.getMember().getRoles().contains(event.getGuild().getRoleById("466596922619199489")))) {
			try {
				// With a mention, the first mentioned member is banned; without one, command[1] is
				// taken as a user id.
				if(event.getMessage().getMentionedMembers().size() > 0) {
					GuildController gc = new GuildController(event.getGuild());
					String reason = "";
					// The reason is the text with the command, the target and the spaces around
					// them removed. For example, ".ban <@123> spam" gives "spam" and ".ban <@123>"
					// gives an empty reason.
					reason = message.replace(new StringBuilder(command[0]).append(" ").append(command[1]).toString(), "").trim();
					// The reason strips only the first two words as typed, so word order matters:
					// .ban spam <@123> leaves the mention text as the reason, while the first
					// mentioned member is still the one banned.
					Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMessage().getMentionedMembers().get(0).getAsMention()).
							append(" has been banned from the server.\n**Reason**\n").append(reason).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
					// A value of 0 means none of the banned member's past messages are deleted
					// along with the ban. The notices are posted only once the ban has gone
					// through, so a ban refused for the hierarchy sends none.
					gc.ban(event.getMessage().getMentionedMembers().get(0), 0, reason).queue(b -> {
						// The same embed goes to this channel and to the fixed log channel.
						event.getChannel().sendMessage(msg).queue();
						event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
					});
				}else {
					// Display target: a numeric argument is shown as a mention built from the id,
					// so 123 gives <@123>, and anything else is shown as typed. A message with no
					// second word makes command[1] throw here and the general catch shows the
					// usage.
					String target = new StringBuilder("<@").append(command[1]).append(">").toString();
					if(!isNumeric(command[1])) {
						target = command[1];
					}
					GuildController gc = new GuildController(event.getGuild());
					String reason = "";
					reason = message.replace(new StringBuilder(command[0]).append(" ").append(command[1]).toString(), "").trim();
					Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder(target).
							append(" has been banned from the server.\n**Reason**\n").append(reason).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
					// The notices are posted only once the ban has gone through. An id of no
					// known user is refused and answered with the usage.
					gc.ban(command[1], 0, reason).queue(b -> {
						event.getChannel().sendMessage(msg).queue();
						event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
					}, exception -> {
						Message msg2 = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription("Invalid name/id\n**Command Usage**\n.ban <@user>/id <reason>")
								.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
								.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
										.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
								.build()).build();
						event.getChannel().sendMessage(msg2).queue();
					});
				}


			}catch(HierarchyException e) {
				// Java requires this narrower catch before the general one below; a hierarchy
				// refusal answers with plain text instead of the usage embed.
				event.getChannel().sendMessage("Not enough permissions.").queue();
			}
			catch(Exception e) {
				// Any other exception thrown while the command is set up, such as a missing
				// argument, answers with the usage embed; failures reported later by the REST
				// calls reach only the callbacks above.
				Message msg = mb.setEmbed(new EmbedBuilder().setDescription("**Command Usage**\n.ban <@user>/id <reason>")
						.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
						.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
								.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
						.build()).build();
				event.getChannel().sendMessage(msg).queue();
			}
		}

		// Unban accepts a user name or an id as the first word after the command, with the same
		// three roles as ban. The ban list is fetched first so a banned user can be found by name.
		if(command[0].equalsIgnoreCase(".unban") && (event.getMember().getRoles().contains(event.getGuild().getRoleById("466597216359022602")) || event.getMember().getRoles().contains(event.getGuild().getRoleById("510184905670656000")) || event.getMember().getRoles().contains(event.getGuild().getRoleById("466596922619199489")))) {
			try {
				GuildController gc = new GuildController(event.getGuild());
				// Built up front for the id path; a missing argument throws here, before any
				// request, and the catch below shows the usage.
				Message msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("<@").append(command[1]).append(">").
						append(" has been unbanned from the server.").toString())
						.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
						.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
								.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
						.build()).build();
				event.getGuild().getBanList().queue(p -> {
					// The name must equal command[1] exactly, case included, and names containing
					// a space never match, since command[1] holds only one word.
					if(p.stream().anyMatch(b -> b.getUser().getName().equals(command[1]))){
						// When several banned users share the name, the first ban in the list is
						// the one lifted.
						User him = p.stream().filter(b -> b.getUser().getName().equals(command[1])).findFirst().get().getUser();
						gc.unban(him).queue(b -> {
							// The notice uses the found user's mention, not the typed name.
							Message msg2 = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription(new StringBuilder(him.getAsMention()).
									append(" has been unbanned from the server.").toString())
									.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
									.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
											.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
									.build()).build();							
							event.getChannel().sendMessage(msg2).queue();
							event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg2).queue();
						});
					}else{
						// No ban carries that name, so the argument is passed on as an id; an id
						// the API rejects takes the failure callback and gets the usage.
						gc.unban(command[1]).queue(b -> {
							event.getChannel().sendMessage(msg).queue();
							event.getGuild().getTextChannelById("505117626129842186").sendMessage(msg).queue();
						}, exception -> {
							Message msg2 = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription("Invalid name/id\n**Command Usage**\n.unban <@user>/id")
									.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
									.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
											.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
									.build()).build();
							event.getChannel().sendMessage(msg2).queue();
						});
					}
				});

			}
			catch(Exception e) {
				Message msg = mb.setEmbed(new EmbedBuilder().setDescription("**Command Usage**\n.unban <@user>/id")
						.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
						.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
								.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
						.build()).build();
				event.getChannel().sendMessage(msg).queue();
			}
		}

		// Toggle for the role named Sadboys, allowed only for one fixed user id.
		if(command[0].equalsIgnoreCase(".sb") && event.getAuthor().getId().equals("376754192997679104")){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				if(!him.getRoles().contains(event.getGuild().getRolesByName("Sadboys", true).get(0))){
					gc.addSingleRoleToMember(him, event.getGuild().getRolesByName("Sadboys", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Sadboys** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRolesByName("Sadboys", true).get(0)).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **Sadboys** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}

		// Toggle for a role looked up by fixed id instead of by name; the notice names the role
		// with fixed text, not with the role's current name.
		if(command[0].equalsIgnoreCase(".nc") && (event.getMember().getPermissions().contains(Permission.VIEW_AUDIT_LOGS))){
			try {
				Message msg = null;
				GuildController gc = new GuildController(event.getGuild());
				Member him = event.getMessage().getMentionedMembers().get(0);
				if(!him.getRoles().contains(event.getGuild().getRoleById("505418712707366912"))){
					gc.addSingleRoleToMember(him, event.getGuild().getRoleById("505418712707366912")).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **NC Gang** role has been added to ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}else{
					gc.removeSingleRoleFromMember(him, event.getGuild().getRoleById("505418712707366912")).queue();
					msg = mb.setEmbed(new EmbedBuilder().setDescription(new StringBuilder("The **NC Gang** role has been removed from ")
							.append(event.getMessage().getMentionedMembers().get(0).getAsMention()).toString())
							.setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#")
									.append(event.getAuthor().getDiscriminator()).toString(),null, event.getAuthor().getAvatarUrl())
							.build()).build();
				}
				event.getChannel().sendMessage(msg).queue();
			}catch(Exception e) {}
		}



		// Counts how often a user's invites have been used: the first mentioned user if there is
		// one, otherwise the author. Uses are summed over every guild invite whose inviter equals
		// that user, so invites with 3 and 5 uses give 8, and invites with no inviter never match.
		if(command[0].equalsIgnoreCase(".invites")){
			if(event.getMessage().getMentionedMembers().size() > 0) {
				// The invite list comes from a REST call, so the count and the reply happen in its
				// callback.
				event.getGuild().getInvites().queue(p -> {
					int invited = 0;
					List<Invite> invites = p.stream().filter(b -> event.getMessage().getMentionedUsers().get(0).equals(b.getInviter())).collect(Collectors.toList());
					if(invites.size() > 0) {
						for(int i = 0;i<invites.size();i++) {
							invited += invites.get(i).getUses();
						}
					}
					// The author line shows the mentioned user whose invites were counted, not the
					// member who asked.
					Message msg1 = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMessage().getMentionedMembers().get(0).getAsMention()).append(" has invited ").append(invited).append(" members to this server.")
							.toString()).setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getMessage().getMentionedUsers().get(0).getName()).append("#").append(event.getMessage().getMentionedUsers().get(0).getDiscriminator()).toString(),null,  event.getMessage().getMentionedUsers().get(0).getAvatarUrl())
							.build()).build();
					event.getChannel().sendMessage(msg1).queue();
				});
			}else {
				// Same sum for the author's own invites, so with no invites the reply says 0.
				event.getGuild().getInvites().queue(p -> {
					int invited = 0;
					List<Invite> invites = p.stream().filter(b -> event.getAuthor().equals(b.getInviter())).collect(Collectors.toList());
					if(invites.size() > 0) {
						for(int i = 0;i<invites.size();i++) {
							invited += invites.get(i).getUses();
						}
					}
					Message msg1 = new MessageBuilder().setEmbed(new EmbedBuilder().setDescription(new StringBuilder(event.getMember().getAsMention()).append(" has invited ").append(invited).append(" members to this server.")
							.toString()).setColor(new Color(0xbadbaf)).setTimestamp(event.getMessage().getCreationTime())
							.setAuthor(new StringBuilder(event.getAuthor().getName()).append("#").append(event.getAuthor().getDiscriminator()).toString(),null,  event.getAuthor().getAvatarUrl())
							.build()).build();
					event.getChannel().sendMessage(msg1).queue();
				});
			}
		}
	}

	/**
	 * True for an optional sign, optional digits, an optional dot and at least one final digit:
	 * 123, -7 and .5 pass, while 1., abc, the empty string and null fail. Used only to decide
	 * whether the ban notice shows an id in mention form.
	 */
	public boolean isNumeric(String s) {  
		if(s != null && s.matches("[-+]?\\d*\\.?\\d+"))  
			return true;    
		return false;  
	}

}
