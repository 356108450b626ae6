// Stand-in for JDA 3's OnlineStatus (see README): the statuses that members have in stubs/guild.txt.
package net.dv8tion.jda.core;

public enum OnlineStatus {
	ONLINE, IDLE, DO_NOT_DISTURB, OFFLINE
}
