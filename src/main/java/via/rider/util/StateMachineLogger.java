/*
 * Adapts the state machine's ILogger onto ViaLogger. The tag is ignored, each level maps to a
 * ViaLogger level, and error calls are logged as warnings.
 */
package via.rider.util;

import via.rider.infra.logging.ViaLogger;
import via.statemachine.logging.ILogger;

public class StateMachineLogger implements ILogger {
    private final ViaLogger logger = ViaLogger.getLogger(getClass());

    @Override
    public void d(String tag, String message) {
        logger.debug(message);
    }

    @Override
    public void e(String tag, String message) {
        logger.warning(message);
    }

    @Override
    public void i(String tag, String message) {
        logger.info(message);
    }

    @Override
    public void w(String tag, String message) {
        logger.warning(message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        // The three-argument error call hands the throwable to the log entry.
        logger.warning(message, throwable);
    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        logger.warning(message);
    }
}
