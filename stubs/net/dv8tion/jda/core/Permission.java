// Stand-in for JDA 3's Permission (see README): the permission that the bot checks, as roles in stubs/guild.txt grant it.
package net.dv8tion.jda.core;

public enum Permission {
	VIEW_AUDIT_LOGS
}
