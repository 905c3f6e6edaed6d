// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

import android.content.Context;

import java.util.Map;

/** Handles a chat push message. */
public final class FcmService {
    private FcmService() {
    }

    /** No chat service runs here, so the message is only logged. */
    public static void triggerSmoochNotification(Map<String, String> data, Context context) {
        Logger.i("FcmService", "chat push message with " + (data == null ? 0 : data.size()) + " fields");
    }
}
