/*
 * Fans every ExceptionHandler call out to a list of registered handlers, so one shared instance
 * can feed several reporting back ends. getInstance creates that instance lazily and addListener
 * fills the list. Each method then calls the handlers in the order they were added.
 */
package via.rider.infra.exception;

import android.content.Context;

import java.util.ArrayList;

public class ExceptionHandlerWrapper implements ExceptionHandler {

    private static ExceptionHandlerWrapper mInstance;

    /**
     * Starts empty, so calls made before any addListener do nothing, and a handler added twice
     * receives every call twice.
     */
    private ArrayList<ExceptionHandler> exceptionHandlers;

    private ExceptionHandlerWrapper() {
        exceptionHandlers = new ArrayList<>();
    }

    public static ExceptionHandlerWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new ExceptionHandlerWrapper();
        }
        return mInstance;
    }

    /**
     * initHandler does not reach handlers added after it has run, so register handlers before
     * initialising.
     */
    public void addListener(ExceptionHandler listener) {
        exceptionHandlers.add(listener);
    }

    @Override
    public void initHandler(Context context) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.initHandler(context);
        }
    }

    @Override
    public void logException(Throwable throwable) {
        for (ExceptionHandler listener : exceptionHandlers) {
            // An exception thrown by one handler ends the loop, so the handlers after it miss that
            // call.
            listener.logException(throwable);
        }
    }

    @Override
    public void logMessage(String message) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.logMessage(message);
        }
    }

    @Override
    public void setUserData(String attribute, Object value) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.setUserData(attribute, value);
        }
    }

    @Override
    public void setUserEmail(String email) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.setUserEmail(email);
        }
    }

    @Override
    public void setUserId(String id) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.setUserId(id);
        }
    }

    @Override
    public void logMessage(int priority, String tag, String message) {
        for (ExceptionHandler listener : exceptionHandlers) {
            listener.logMessage(priority, tag, message);
        }
    }
}
