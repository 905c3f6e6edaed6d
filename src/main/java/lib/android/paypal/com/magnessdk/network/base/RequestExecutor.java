/*
 * Lazily creates one process-wide thread pool and runs submitted request tasks on it.
 */
package lib.android.paypal.com.magnessdk.network.base;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes {@link RequestTask}s on a FIFO thread pool.
 */
final class RequestExecutor {
	private static final Object lock = new Object();
	private static RequestExecutor instance;

	private ThreadPoolExecutor executor;

	private RequestExecutor() {
		try {
			// Ten fixed threads and a 256-slot queue. With all ten threads busy and 256 tasks
			// waiting, DiscardPolicy silently drops the next task.
			executor = new ThreadPoolExecutor(10, 10, 60000L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(256), new ThreadPoolExecutor.DiscardPolicy());
		} catch (Exception e) {
		}
	}

	/**
	 * Creation and read both happen under the lock, so concurrent first calls share one instance.
	 */
	static RequestExecutor getInstance() {
		RequestExecutor rval = null;
		synchronized (lock) {
			if (null == instance) {
				instance = new RequestExecutor();
			}
			rval = instance;
		}

		return rval;
	}

	void execute(RequestTask task) {
		executor.execute(task);
	}
}
