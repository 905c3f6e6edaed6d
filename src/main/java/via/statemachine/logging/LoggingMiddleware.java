/*
 * Wraps each event dispatch in logging and forwards the event to the next dispatcher in the
 * middleware chain. Every dispatch bumps a shared counter and logs the event and the current state
 * type. Unhandled events are logged as warnings and rethrown. Any other exception is reduced to
 * the nearest frame in the app or state machine packages, logged as an error and rethrown. The
 * logger is read from a field at each dispatch, so setLogger also affects dispatchers created
 * earlier.
 */
package via.statemachine.logging;

import java.util.ArrayList;

import via.statemachine.Event;
import via.statemachine.StateMachine;
import via.statemachine.exceptions.ExceptionHistoryElement;
import via.statemachine.exceptions.InstantiationWithoutBuilderException;
import via.statemachine.exceptions.UnhandledEventException;
import via.statemachine.interfaces.Dispatcher;
import via.statemachine.interfaces.Middleware;

public class LoggingMiddleware implements Middleware{
    public static final String STATE_TRANSITION_PREFIX = "state transition ";
    private static final String TAG = LoggingMiddleware.class.getSimpleName();
    /**
     * Static, so the count is shared by every instance and every state machine in the process. It
     * increases on each dispatch and is never reset here.
     */
    public static int indexOfStateTransition = 0;
    private ILogger mLogger;
    /**
     * Package prefix that getExceptionLocation matches, by substring, against stack frame class
     * names.
     */
    private String mAppPackageName;

    public LoggingMiddleware(ILogger logger, String statemachineAppPackageName) {
        mLogger = logger;
        mAppPackageName = statemachineAppPackageName;
    }

    public static class ExceptionLocation{
        public String className;
        public String methodName;
        public int lineNumber;

        public ExceptionLocation(String className, String methodName, int lineNumber) {
            this.className = className;
            this.methodName = methodName;
            this.lineNumber = lineNumber;
        }

        @Override
        public String toString() {
            return "ExceptionLocation {\n  " +
                    "  " + className + "$" + methodName + ":" + lineNumber +
                    "\n}";
        }
    }

    /**
     * Getting the location of the exception in the client code,
     * in order to make it more readable and comprehendable for the programmer,
     * rather than having to inspect the entire stack trace.
     * The stack trace is walked from the top while its elements belong to the app package
     * or to the StateMachine package; the element before the last one examined is returned.
     * @see StateMachine#dispatch(Event)
     * @param exceptionToCheck exception to get location of
     * @return location of the exception, or null if none was found
     */
    public static ExceptionLocation getExceptionLocation(ILogger logger, Exception exceptionToCheck, String statemachineAppPackageName) {
        StackTraceElement[] stackTrace = exceptionToCheck.getStackTrace();
        int i = 0;
        StackTraceElement prevElement = null;
        StackTraceElement lastElement = null;
        boolean keepGoing = true;
        String stateMachinePackageName = StateMachine.class.getPackage().getName();

        // The loop stops after the first frame that is in neither package. That frame becomes
        // lastElement, and prevElement holds the last frame that matched. For the trace [app.A,
        // via.statemachine.SM, java.Thread], the result is SM. If every frame matches, the loop
        // runs to the end of the array and prevElement is the second-to-last frame.
        while (keepGoing && i >= 0 && i < stackTrace.length){
            StackTraceElement currElement = stackTrace[i];

            String currElementFullClassName = currElement.getClassName();
            keepGoing = currElementFullClassName.contains(statemachineAppPackageName) ||
                    currElementFullClassName.contains(stateMachinePackageName);
            prevElement = lastElement;
            lastElement = currElement;
            i++;
        }

        ExceptionLocation exceptionLocation = null;
        // prevElement stays null when the trace is empty or has a single frame, or when its first
        // frame matches neither package, so null is returned.
        if(prevElement != null){
            try {
                exceptionLocation = new ExceptionLocation(prevElement.getClassName(),
                        prevElement.getMethodName(), prevElement.getLineNumber());
            }catch (Throwable throwable){
                // The logger may be null here. In that case the failure is swallowed and null is
                // returned.
                if(logger != null){
                    logger.e(TAG,"Error while parsing Exception Location", throwable);
                }
            }

        }
        return exceptionLocation;
    }

    @Override
    public Dispatcher create(StateMachine statemachine, Dispatcher nextDispatcher) {
        return createLoggingMiddleware(statemachine, nextDispatcher);
    }

    public Dispatcher createLoggingMiddleware(StateMachine statemachine, Dispatcher nextDispatcher) {
        return (event) -> {

            try {
                // The counter is incremented before logging, so the first dispatch is numbered 1.
                // A dispatch nested inside nextDispatcher raises the shared value, and the outer
                // unhandled-event log then reports that raised number.
                indexOfStateTransition++;
                mLogger.d(TAG, STATE_TRANSITION_PREFIX + indexOfStateTransition + ": " + "dispatching event "
                        + event.getClass().getSimpleName() + " during state "
                        + statemachine.getStateType().getSimpleName());
                mLogger.d(TAG, "event specifics: \n" + event);
                nextDispatcher.dispatch(event);
            } catch (InstantiationWithoutBuilderException e) {
                throw e;
            } catch (UnhandledEventException e) {
                mLogger.d(TAG, STATE_TRANSITION_PREFIX + indexOfStateTransition + ": " + "unhandled event "
                        + event.getClass().getSimpleName() + ". staying in state "
                        + statemachine.getStateType().getSimpleName());
                mLogger.w("StateMachineException", "UnhandledEventException while dispatching Event \n" + event);
                throw e;
            } catch (Exception e) {
                ExceptionLocation exceptionLocation = getExceptionLocation(mLogger, e, mAppPackageName);
                // The event dump is used only as a fallback. When a location is found, it replaces
                // the message entirely.
                String errorMessage = "\nError while dispatching Event \n" + event;
                if(exceptionLocation != null){
                    errorMessage = exceptionLocation.toString();
                }

                mLogger.e("StateMachineException" + "!!!", errorMessage, e);
                throw e;
            }

        };
    }

    public ILogger getLogger() {
        return mLogger;
    }

    /**
     * Each history element is preceded by a dashed separator, and one more closes the block. With
     * an empty list, only the header and a single separator are logged. isError selects the error
     * level instead of the warning level.
     */
    public void printErrorHistory(ArrayList<ExceptionHistoryElement> errorHistory, boolean isError) {
        String header = "Statemachine error history:";
        for (ExceptionHistoryElement historyElement : errorHistory) {
            header += "\n-----------------------------------------\n" + historyElement.toString();
        }
        header += "\n-----------------------------------------";
        if(isError) {
            mLogger.e(TAG, "\n!!! State Machine Error !!! " + header);
        }else {
            mLogger.w(TAG, "\nState Machine Past errors:" + header);
        }
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }
}
