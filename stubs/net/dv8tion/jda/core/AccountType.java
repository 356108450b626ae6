// Stand-in for JDA 3's AccountType (see README): the bot account that Main logs in with.
package net.dv8tion.jda.core;

public enum AccountType {
	BOT
}
