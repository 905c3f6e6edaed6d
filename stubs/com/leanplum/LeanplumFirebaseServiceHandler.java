// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox stays empty, and actions never arrive.
package com.leanplum;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/** Hands the app's push callbacks to Leanplum; without a server there is nothing to register or show. */
public class LeanplumFirebaseServiceHandler {
    public void onCreate(Context context) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage, Context context) {
    }

    public void onNewToken(String token, Context context) {
    }
}
