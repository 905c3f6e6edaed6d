// Stand-in for com.google.firebase:firebase-messaging (not served by the registry): a received push message.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(@NonNull Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    /** The message's data payload. */
    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}
