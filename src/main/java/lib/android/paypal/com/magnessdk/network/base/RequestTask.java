package lib.android.paypal.com.magnessdk.network.base;

/**
 * Task for executing a request.
 */
public abstract class RequestTask implements Runnable {
	/**
	 * Enqueuing runs the task asynchronously; a rejected task is dropped without notice.
	 */
	String tag = "****MagnesRequest****";
    /**
     * Enqueue a request on the RequestTask thread pool
     */
    public void enqueue() {
        RequestExecutor.getInstance().execute(this);
    }

}
