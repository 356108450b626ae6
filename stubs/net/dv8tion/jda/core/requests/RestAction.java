// Stand-in for JDA 3's RestAction (see README): a request to the guild. Requests run one at a time on the
// thread that handles the events, in the order queued; a refused one calls the failure callback, or is
// printed when there is none.
package net.dv8tion.jda.core.requests;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class RestAction<T> {

	/** Set by JDABuilder at login. */
	public static ScheduledExecutorService pool;

	private final Callable<T> request;

	public RestAction(Callable<T> request) {
		this.request = request;
	}

	public void queue() {
		queue(null);
	}

	public void queue(Consumer<? super T> success) {
		queue(success, null);
	}

	public void queue(Consumer<? super T> success, Consumer<? super Throwable> failure) {
		pool.execute(() -> run(success, failure));
	}

	public ScheduledFuture<?> queueAfter(long delay, TimeUnit unit) {
		return pool.schedule(() -> run(null, null), delay, unit);
	}

	private void run(Consumer<? super T> success, Consumer<? super Throwable> failure) {
		T result;
		try {
			result = request.call();
		} catch (Exception e) {
			if (failure == null) {
				System.out.println(new StringBuilder("refused: ").append(e.getMessage()));
			} else {
				failure.accept(e);
			}
			return;
		}
		if (success != null) {
			success.accept(result);
		}
	}
}
