/*
 * Turns a recorded state machine exception into an analytics log whose name and type come from the
 * supplied config. The constructor fills every parameter at once: state and event class names,
 * exception class and message, a trimmed indented stack trace, and the exception location resolved
 * against the app package name.
 */
package via.statemachine.analytics;

import via.statemachine.exceptions.ExceptionHistoryElement;
import via.statemachine.exceptions.StateMachineException;
import via.statemachine.logging.LoggingMiddleware;
import via.statemachine.utils.ObjectUtils;

public class StateMachineErrorAnalyticsLog extends AbstractAnalyticsLog {

    IStateMachineErrorAnalyticsLogConfig mLogParams;

    public StateMachineErrorAnalyticsLog(ExceptionHistoryElement exceptionElement, IStateMachineErrorAnalyticsLogConfig errorAnalyticsLogParams) {
        super();
        mLogParams = errorAnalyticsLogParams;

        // A null element yields a log with no parameters; the config must still be non-null for
        // getName and getType to work.
        if (exceptionElement != null) {
            addParameter("state", exceptionElement.getState().getClass().getSimpleName());
            addParameter("event", ObjectUtils.resolveOrNull(() -> exceptionElement.getEvent().getClass().getSimpleName()));
            addParameter("exception_class", exceptionElement.getException().getClass().getSimpleName());
            addParameter("exception_message", exceptionElement.getException().getMessage());
            addParameter("exception_stacktrace", getExceptionStackTrace(exceptionElement));
            addParameter("exception_location", LoggingMiddleware.getExceptionLocation(null, exceptionElement.getException(),
                    mLogParams.getAppPackageName()).toString());
        }
    }

    private String getExceptionStackTrace(ExceptionHistoryElement exceptionElement) {
        String exceptionStackTrace;
        try {
            // Other exceptions are wrapped so toStringWithIndentation can be used for any
            // exception type.
            StateMachineException exception =
                    StateMachineException.class.isInstance(exceptionElement.getException()) ?
                            (StateMachineException) exceptionElement.getException() :
                            new StateMachineException(exceptionElement.getException());

            String stackTrace = exception.toStringWithIndentation(4);
            // Caps the trace at the configured length: a 5000-character trace with a limit of 2000
            // keeps the first 2000, while a negative limit makes substring throw, which the catch
            // below reports.
            int maxLength = Math.min(stackTrace.length(), mLogParams.getMaxStackTraceLength());
            exceptionStackTrace = stackTrace.substring(0, maxLength);
        } catch (Exception e) {
            // Any failure becomes the parameter text instead of aborting construction of the log.
            exceptionStackTrace = "error getting stacktrace: " + e.getMessage();
        }
        return exceptionStackTrace;
    }

    @Override
    public String getName() {
        return mLogParams.getName();
    }

    @Override
    public String getType() {
        return mLogParams.getType();
    }
}
