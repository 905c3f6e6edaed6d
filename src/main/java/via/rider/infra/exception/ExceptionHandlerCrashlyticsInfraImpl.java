/*
 * Reports exceptions, messages and user details to Firebase Crashlytics when a subclass turns this
 * on through isCrashlyticsEnabled. initHandler must run first to obtain the Crashlytics instance.
 * Until it has run, or whenever the flag is off, every reporting call is skipped, though
 * logException still writes to the local log.
 */
package via.rider.infra.exception;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import via.rider.infra.logging.ViaLogger;

public abstract class ExceptionHandlerCrashlyticsInfraImpl implements ExceptionHandler {

    protected static final ViaLogger LOGGER = ViaLogger.getLogger(ExceptionHandlerCrashlyticsInfraImpl.class);

    /**
     * Stays null until initHandler runs with the flag on.
     */
    private FirebaseCrashlytics crashlytics;

    public abstract boolean isCrashlyticsEnabled();

    private boolean shouldLog() {
        // Also checks the instance, so a flag that turns on after initHandler ran with it off
        // still sends nothing.
        return isCrashlyticsEnabled() && crashlytics != null;
    }

    @Override
    public void initHandler(Context context) {
        if (isCrashlyticsEnabled()) {
            LOGGER.debug("FirebaseCrashlytics is enabled");
            crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCrashlyticsCollectionEnabled(true);
        } else {
            LOGGER.debug("FirebaseCrashlytics is disabled");
        }
    }

    @Override
    public void logException(Throwable throwable) {
        // The local warning and the stack trace are written whether or not Crashlytics is active.
        LOGGER.warning(String.format("%s: %s", throwable.getClass().getName(), throwable.getMessage()));
        throwable.printStackTrace();
        if (shouldLog()) {
            crashlytics.recordException(throwable);
        }
    }

    @Override
    public void logMessage(String message) {
        if (shouldLog()) {
            crashlytics.log(message);
        }
    }

    @Override
    public void setUserData(String attribute, Object value) {
        if (shouldLog()) {
            // Only Long and String map to a Crashlytics key type. Anything else, such as an
            // Integer, throws TypeCaseNotImplemented, but only while reporting is active.
            if (value instanceof Long) {
                crashlytics.setCustomKey(attribute, (Long) value);
            } else if (value instanceof String) {
                crashlytics.setCustomKey(attribute, (String) value);
            } else {
                throw new TypeCaseNotImplemented(value.getClass());
            }
        }
    }

    @Override
    public void setUserEmail(String email) {
        if (shouldLog()) {
            // The address goes into a custom key named email, separate from the user id.
            crashlytics.setCustomKey("email", email);
        }
    }

    @Override
    public void setUserId(String id) {
        if (shouldLog()) {
            crashlytics.setUserId(id);
        }
    }

    @Override
    public void logMessage(int priority, String tag, String message) {
        if (shouldLog()) {
            crashlytics.log(message);
        }
    }

    private class TypeCaseNotImplemented extends RuntimeException {
        TypeCaseNotImplemented(Class<?> type) {
            super("Type Case Not Implemented for " + type.getName());
        }
    }
}
