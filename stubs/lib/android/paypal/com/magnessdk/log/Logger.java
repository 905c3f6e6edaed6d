// Stand-in for the device-data SDK's logger (Magnes, bundled with Braintree; the served jar holds it only
// under a minified name): writes to the Android log at the given priority (android.util.Log levels).
package lib.android.paypal.com.magnessdk.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Magnes";

    private Logger() {
    }

    public static void log(Class<?> caller, int priority, Throwable error) {
        Log.println(priority, TAG, caller.getSimpleName() + ": " + Log.getStackTraceString(error));
    }
}
