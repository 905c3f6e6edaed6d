package via.statemachine.logging;

/**
 * Logging sink used by the state machine, with one method per level: debug, error, info and
 * warning. The tag names the class that logs.
 */
public interface ILogger {

    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable tr);

    void w(String tag, String message, Throwable tr);
}
