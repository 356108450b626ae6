/*
 * Tests drive Commands through the builder under stubs: run feeds event lines to standard input,
 * captures System.out while build() handles them, and returns what was printed. build() reads
 * guild.txt again on each call, so bans, roles and posts from one run never reach the next. It
 * returns only after the input ends and every queued request, delayed ones too, has run, so the
 * captured text is complete. An empty result means that no event produced any output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.login.LoginException;

import org.junit.Test;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.JDABuilder;

/**
 * Starts the bot as Main does on event lines typed for the stand-in guild of stubs/guild.txt, and reads
 * what the stand-in printed.
 */
public class CommandsTest {

	/**
	 * Ids of channels and users as the guild file lists them; each expected output depends on the
	 * roles, statuses and DM settings those entries carry there, so editing the file can break
	 * several tests at once.
	 */
	static final String GENERAL = "466367945304703001", WELCOME = "466598889370288131", PETS = "466591681609859082";
	static final String OWNER = "173396554416128000", SAD = "376754192997679104", MOD = "466597216359022001";
	static final String ADMIN = "510184905670656001", ALICE = "466597216359022005", BOB = "466597216359022006";

	/**
	 * System.in is replaced on every call, so each run sees only its own events; if build()
	 * throws, the exception propagates and the captured text is lost.
	 */
	static String run(String... events) throws Exception {
		// Each argument becomes one input line, so an event must not contain a newline.
		System.setIn(new ByteArrayInputStream(String.join("\n", events).getBytes(StandardCharsets.UTF_8)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8 make the printed stars and check marks decode back to the literals
		// the tests compare against.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new JDABuilder(AccountType.BOT).setToken("token").addEventListener(new Commands()).build();
		} finally {
			// Restored in finally so a failing build does not leave later tests printing into a
			// dead buffer.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	/**
	 * The builder splits an event line into at most four fields, so the text may hold spaces;
	 * "image" events are written out by hand in the same shape.
	 */
	static String post(String channel, String author, String text) {
		return String.join(" ", "post", channel, author, text);
	}

	@Test
	public void emptyOrMissingTokenIsRefused() {
		// build() checks the token before reading the guild, and rejects both empty and null.
		assertThrows(LoginException.class, () -> new JDABuilder(AccountType.BOT).setToken("").addEventListener(new Commands()).build());
		assertThrows(LoginException.class, () -> new JDABuilder(AccountType.BOT).setToken(null).addEventListener(new Commands()).build());
	}

	@Test
	public void joinIsWelcomedAndPingedOnce() throws Exception {
		// This id is none of the constants, but a user in the guild file tagged Carol#0010.
		String out = run("join 466597216359022007");
		assertTrue(out.contains("[#welcome] embed{description=**New Member!**\\nWelcome to Coochie-Coo <@466597216359022007>\\n"));
		assertTrue(out.contains("author=Carol#0010 avatars/466597216359022007.png}"));
		// The ping must be sent and then deleted, in that order, right after the welcome embed.
		assertTrue(out.contains("[#welcome] <@466597216359022007>\n[#welcome] deleted CoochieBot#0001: <@466597216359022007>\n"));
	}

	@Test
	public void partnerHintForAllButTheExemptId() throws Exception {
		assertEquals("[#partners] **How to disable pings**\\nHead over to <#466598889370288131>\\nType **-role no ping partners**\n",
				run(post("503871894555197441", ALICE, "hi")));
		// The same channel gives no hint when this author id posts.
		assertEquals("", run(post("503871894555197441", "505113061271535656", "partner post")));
	}

	@Test
	public void sayOnlyForItsAuthor() throws Exception {
		// The command post is deleted before its text is repeated; for any other author nothing is
		// printed.
		assertEquals("[#general] deleted Owner#0001: .say hello there\n[#general] hello there\n", run(post(GENERAL, OWNER, ".say hello there")));
		assertEquals("", run(post(GENERAL, ALICE, ".say hello")));
	}

	@Test
	public void pingAndServerSizeForModerators() throws Exception {
		String out = run(post(GENERAL, MOD, ".ping"), post(GENERAL, MOD, ".sr"));
		// The ping digits vary because the builder reports the time taken to read the guild file;
		// out is passed as the failure message.
		assertTrue(out, out.matches("\\[#general\\] Pong! `\\d+`\n\\[#general\\] embed\\{description=This server has 10 members\\., author=Mod#0003 .*\n"));
		assertEquals("", run(post(GENERAL, ALICE, ".ping"), post(GENERAL, ALICE, ".sr")));
	}

	@Test
	public void helpShowsTheCommands() throws Exception {
		String out = run(post(GENERAL, ALICE, ".help"));
		assertTrue(out.startsWith("[#general] embed{description=**Coochie Bot Commands**\\n**Admins**\\n**.ban <@user>/id reason**"));
		assertTrue(out.contains("**verify** - Displays verification information in the DMs., author=Alice#0008"));
	}

	@Test
	public void imageOnlyChannelReportsPostsWithoutImageAndStarsImages() throws Exception {
		String out = run(post(PETS, ALICE, "first text"), "image " + PETS + " " + ALICE + " my cat");
		// Exact order: the report to #log, then the deletion of the text post, then the star on
		// the image post.
		assertEquals("[#log] embed{description=<@" + ALICE + "> **posted in an image-only channel.**\\nfirst text, author=Alice#0008 avatars/" + ALICE
				+ ".png}\n[#pets] deleted Alice#0008: first text\n[#pets] \u2B50 on Alice#0008: my cat\n", out);
	}

	@Test
	public void textAfterOwnImageIsLeftAloneButNotAfterAnothers() throws Exception {
		// Alice's caption after her own image never appears in the output, while Bob's text after
		// it is deleted.
		String out = run("image " + PETS + " " + ALICE + " my cat", post(PETS, ALICE, "caption"), post(PETS, BOB, "nice"));
		assertFalse(out.contains("caption"));
		assertTrue(out.contains("[#pets] deleted Bob#0009: nice"));
	}

	@Test
	public void dotPostsInImageOnlyChannelAreCheckedAndStillRun() throws Exception {
		// A dot command in the image-only channel is reported and deleted like any text post, yet
		// its command still runs; one sent with an image gets a star and runs as well.
		String out = run(post(PETS, ALICE, ".help"), "image " + PETS + " " + ALICE + " .invites");
		assertTrue(out.contains("**posted in an image-only channel.**\\n.help"));
		assertTrue(out.contains("[#pets] deleted Alice#0008: .help"));
		assertTrue(out.contains("[#pets] embed{description=**Coochie Bot Commands**"));
		assertTrue(out.contains("[#pets] \u2B50 on Alice#0008: .invites"));
		assertTrue(out.contains("[#pets] embed{description=<@" + ALICE + "> has invited 8 members to this server."));
	}

	@Test
	public void verifySendsStaffByDmAndDeletesTheNoticeAfterFiveSeconds() throws Exception {
		long start = System.nanoTime();
		String out = run(post(WELCOME, ALICE, "VeRiFy"));
		// 5000000000 ns is five seconds: the builder skips requests with a positive delay between
		// lines and runs them only after the input ends, so run cannot return before the delayed
		// deletion fires.
		assertTrue(System.nanoTime() - start >= 5000000000L);
		assertTrue(out.contains("[DM Alice#0008] embed{Verification Information=Follow these steps to get verified, "));
		// All Staff also lists 466597216359022004, which Online Staff leaves out; the split
		// follows the statuses in the guild file.
		assertTrue(out.contains("\u2705Online Staff=<@" + MOD + ">\\n<@466597216359022002>\\n<@466597216359022003>, \u2B50All Staff=<@" + MOD
				+ ">\\n<@466597216359022002>\\n<@466597216359022003>\\n<@466597216359022004>, footer=Important!"));
		assertTrue(out.endsWith("[#welcome] Sent you a DM with information...\n[#welcome] deleted CoochieBot#0001: Sent you a DM with information...\n"));
	}

	@Test
	public void verifyWithClosedDmsOrInImageOnlyChannelSendsNoDm() throws Exception {
		String out = run(post(WELCOME, BOB, "verify"), post(PETS, ALICE, "verify"));
		assertFalse(out.contains("[DM "));
		// Bob's DMs are closed, so the DM request fails and a notice in #welcome replaces it; the
		// verify in the image-only channel sends no DM at all.
		assertTrue(out.contains("[#welcome] <@" + BOB + ">, I tried to DM you but your DMs are closed to Server Members.\n"));
		assertTrue(out.contains("[#welcome] deleted CoochieBot#0001: <@" + BOB + ">, I tried to DM you"));
	}

	@Test
	public void getRolesReminderInChannelAndByDmForModerators() throws Exception {
		String out = run(post(GENERAL, MOD, ".gr <@" + ALICE + ">"));
		assertTrue(out.contains("[#general] embed{description=<@" + ALICE + "> **please go and get some roles!**\\n"));
		assertTrue(out.contains("[DM Alice#0008] embed{description=<@" + ALICE + "> **please go and get some roles on Coochie-Coo!**"));
		assertEquals("", run(post(GENERAL, ALICE, ".gr <@" + BOB + ">")));
	}

	@Test
	public void roleTogglesAddMissingRolesAndRemoveHeldOnes() throws Exception {
		String alice = " <@" + ALICE + ">";
		// Each command toggles one role: .cf removes the Catfish role Alice already holds, the two
		// .vf calls add and then remove Verified Member, and .sb is sent by SAD. Only the presence
		// of each line is checked, not its order.
		String out = run(post(GENERAL, MOD, ".cf" + alice), post(GENERAL, MOD, ".vf" + alice), post(GENERAL, MOD, ".vf" + alice),
				post(GENERAL, MOD, ".vfid" + alice), post(GENERAL, MOD, ".sfw" + alice), post(GENERAL, MOD, ".nc" + alice), post(GENERAL, SAD, ".sb" + alice));
		String[] lines = {"role Catfish removed from Alice#0008", "The **Catfish** role has been removed from <@" + ALICE + ">",
				"role Verified Member added to Alice#0008", "role Verified Member removed from Alice#0008", "role Verified ID added to Alice#0008",
				"role SFW added to Alice#0008", "role NC Gang added to Alice#0008", "role Sadboys added to Alice#0008",
				"The **Sadboys** role has been added to <@" + ALICE + ">, author=Sad#0002"};
		for (String line : lines) {
			assertTrue(line, out.contains(line));
		}
	}

	@Test
	public void roleTogglesWithoutMentionOrRightDoNothing() throws Exception {
		// Three refusals: no mention, a moderator without the right for .sb, and a plain member;
		// all print nothing.
		assertEquals("", run(post(GENERAL, MOD, ".cf"), post(GENERAL, MOD, ".sb <@" + ALICE + ">"), post(GENERAL, ALICE, ".vf <@" + BOB + ">")));
	}

	@Test
	public void banByMentionOrIdRemovesTheMember() throws Exception {
		// The final .sr reports 9 members where the unchanged guild reports 10, so at least one
		// ban here removed a member.
		String out = run(post(GENERAL, ADMIN, ".ban <@" + ALICE + "> spam"), post(GENERAL, ADMIN, ".ban 466597216359022007 raid"), post(GENERAL, MOD, ".sr"));
		assertTrue(out.contains("banned Alice#0008, reason: spam\n[#general] embed{description=<@" + ALICE + "> has been banned from the server.\\n**Reason**\\nspam"));
		assertTrue(out.contains("[#log] embed{description=<@" + ALICE + "> has been banned"));
		assertTrue(out.contains("banned Carol#0010, reason: raid\n[#general] embed{description=<@466597216359022007> has been banned"));
		assertTrue(out.contains("This server has 9 members."));
	}

	@Test
	public void banRefusedAboveTheBotOrWithoutTargetOrRole() throws Exception {
		// Banning OWNER prints only the refusal, with no ban.
		assertEquals("[#general] Not enough permissions.\n", run(post(GENERAL, ADMIN, ".ban <@" + OWNER + "> spam")));
		assertTrue(run(post(GENERAL, ADMIN, ".ban")).startsWith("[#general] embed{description=**Command Usage**\\n.ban <@user>/id <reason>"));
		assertEquals("", run(post(GENERAL, BOB, ".ban <@" + ALICE + "> spam")));
		// An id that matches no one gives the usage embed headed "Invalid name/id".
		assertEquals("[#general] embed{description=Invalid name/id\\n**Command Usage**\\n.ban <@user>/id <reason>, author=Admin#0007 avatars/" + ADMIN + ".png}\n",
				run(post(GENERAL, ADMIN, ".ban 999 raid")));
	}

	@Test
	public void unbanByNameOrId() throws Exception {
		// Spammer (id 466597216359022008) is banned in the guild file and is unbanned by name;
		// Alice is banned and then unbanned by bare id within the same run.
		String out = run(post(GENERAL, ADMIN, ".unban Spammer"), post(GENERAL, ADMIN, ".ban <@" + ALICE + "> spam"), post(GENERAL, ADMIN, ".unban " + ALICE));
		assertTrue(out.contains("unbanned Spammer#0011\n[#general] embed{description=<@466597216359022008> has been unbanned from the server."));
		assertTrue(out.contains("[#log] embed{description=<@466597216359022008> has been unbanned"));
		assertTrue(out.contains("unbanned Alice#0008\n[#general] embed{description=<@" + ALICE + "> has been unbanned"));
	}

	@Test
	public void unbanOfUnbannedIdOrWithoutArgument() throws Exception {
		// Bob is not banned, so unbanning him counts as an invalid id.
		assertTrue(run(post(GENERAL, ADMIN, ".unban " + BOB)).startsWith("[#general] embed{description=Invalid name/id\\n**Command Usage**"));
		assertTrue(run(post(GENERAL, ADMIN, ".unban")).startsWith("[#general] embed{description=**Command Usage**\\n.unban <@user>/id"));
	}

	@Test
	public void invitesOfMentionedMemberOrOfAuthor() throws Exception {
		// The mentioned member's invites are counted (8); with no mention, the author's count (2)
		// is shown.
		assertTrue(run(post(GENERAL, OWNER, ".invites <@" + ALICE + ">")).startsWith("[#general] embed{description=<@" + ALICE
				+ "> has invited 8 members to this server., author=Alice#0008"));
		assertTrue(run(post(GENERAL, OWNER, ".invites")).startsWith("[#general] embed{description=<@" + OWNER + "> has invited 2 members"));
	}
}
