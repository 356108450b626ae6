import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.JDABuilder;

/**
 * Starts the bot with the token in the environment variable DISCORD_TOKEN.
 */
public class Main {

	public static void main(String[] args) throws LoginException {
		new JDABuilder(AccountType.BOT).setToken(System.getenv("DISCORD_TOKEN")).addEventListener(new Commands()).build();
	}

}
