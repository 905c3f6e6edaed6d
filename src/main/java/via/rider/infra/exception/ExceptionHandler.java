/*
 * Declares the calls for reporting exceptions and messages and for attaching user identity and
 * custom data to later reports.
 */
package via.rider.infra.exception;

import android.content.Context;

public interface ExceptionHandler {
    void initHandler(Context context);
    void logException(Throwable throwable);
    void logMessage(String message);
    void setUserData(String key, Object value);
    void setUserEmail(String email);
    void setUserId(String id);

    void logMessage(int priority, String tag, String message);
}
