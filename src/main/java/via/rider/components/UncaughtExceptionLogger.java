package via.rider.components;

import via.rider.infra.logging.ViaLogger;

/**
 * This class is in charge of all crashes that happen in Multi threaded + UI Thread.
 */
public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    private static final ViaLogger logger = ViaLogger.getLogger(UncaughtExceptionLogger.class);
    /**
     * The default handler that was installed before this one; exceptions are passed on to it after logging.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public UncaughtExceptionLogger() {
        // The handler already installed when this object is built is captured, so it must be
        // constructed before being set as the default, or it would capture and call itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * This method will be called when crash occurs. It logs the exception and then hands it to the
     * previous default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // A null thread or throwable is dropped without logging and without reaching the previous
        // handler.
        if (thread == null || e == null) {
            return;
        }

        logger.warning("UncaughtException in thread  " + thread.getName(), e);

        // Passing the throwable on keeps the platform's usual crash behaviour after logging; with
        // no previous handler, nothing else happens.
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, e);
        }
    }
}
