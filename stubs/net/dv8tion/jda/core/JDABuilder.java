// Stand-in for JDA 3's JDABuilder (see README): logs in to the stand-in guild of stubs/guild.txt, then hands
// the events read from standard input to the listeners until the input ends and the last request has run.
package net.dv8tion.jda.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import net.dv8tion.jda.core.requests.RestAction;

public class JDABuilder {

	private final List<ListenerAdapter> listeners = new ArrayList<>();
	private String token;

	public JDABuilder(AccountType accountType) {
	}

	public JDABuilder setToken(String token) {
		this.token = token;
		return this;
	}

	public JDABuilder addEventListener(Object... listeners) {
		for (Object listener : listeners) {
			this.listeners.add((ListenerAdapter) listener);
		}
		return this;
	}

	public JDA build() throws LoginException {
		if (token == null || token.trim().isEmpty()) {
			throw new LoginException("The provided token is empty: set DISCORD_TOKEN");
		}
		// The ping is the time that the login takes: reading the guild.
		long start = System.nanoTime();
		Guild guild = new Guild(read(getClass().getResourceAsStream("/guild.txt")).lines());
		JDA jda = new JDA(listeners, guild, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
		RestAction.pool = pool;
		// Each event is handled, and the requests it made have run, before the next line is read. When the
		// input ends, the delayed requests run too.
		for (String line : (Iterable<String>) read(System.in).lines()::iterator) {
			jda.handle(line);
			settle(pool, request -> request.getDelay(TimeUnit.NANOSECONDS) > 0);
		}
		settle(pool, request -> false);
		pool.shutdown();
		return jda;
	}

	/** Waits until, seen from the pool's own thread, every request left in it is one that left accepts. */
	private static void settle(ScheduledThreadPoolExecutor pool, Predicate<Delayed> left) {
		try {
			while (!pool.submit(() -> pool.getQueue().stream().allMatch(request -> left.test((Delayed) request))).get()) {
				Thread.sleep(1);
			}
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	private static BufferedReader read(InputStream in) {
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}
}
