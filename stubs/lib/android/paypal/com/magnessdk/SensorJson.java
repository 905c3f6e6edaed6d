// Stand-in for the device-data SDK's stream helper (Magnes, bundled with Braintree; the served jar holds
// it only under a minified name): closes a stream quietly, logging a failure.
package lib.android.paypal.com.magnessdk;

import java.io.Closeable;
import java.io.IOException;

import lib.android.paypal.com.magnessdk.log.Logger;

public final class SensorJson {
    private SensorJson() {
    }

    /** Closes the stream if there is one; a failure to close is logged, not thrown. */
    public static void close(Class<?> caller, Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.log(caller, 3, e);
        }
    }
}
