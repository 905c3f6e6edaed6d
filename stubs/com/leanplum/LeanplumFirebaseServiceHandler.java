// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

/**
 * Hands the app's push callbacks to Leanplum; without a server there is nothing to register or show.
 * A push with an inbox message id ("inbox_message_id", this stand-in's own key) announces an inbox message that Leanplum's server now holds for
 * the device: the next content sync brings it to the inbox, with the push's title ("push_title") and
 * text ("lp_message").
 */
public class LeanplumFirebaseServiceHandler {
    public void onCreate(Context context) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage, Context context) {
        Map<String, String> data = remoteMessage.getData();
        if (data.get("inbox_message_id") != null) {
            Leanplum.getInbox().hold(new LeanplumInboxMessage(data.get("inbox_message_id"), data.get("push_title"),
                    data.get("lp_message"), null, new Date()));
        }
    }

    public void onNewToken(String token, Context context) {
    }
}
