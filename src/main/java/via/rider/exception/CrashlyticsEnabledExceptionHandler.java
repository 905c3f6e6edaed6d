/*
 * Exception handler that inherits the Crashlytics infrastructure handler and overrides
 * isCrashlyticsEnabled to return true unconditionally.
 */
package via.rider.exception;

import via.rider.infra.exception.ExceptionHandlerCrashlyticsInfraImpl;

public class CrashlyticsEnabledExceptionHandler extends ExceptionHandlerCrashlyticsInfraImpl {

    @Override
    public boolean isCrashlyticsEnabled() {
        return true;
    }
}
