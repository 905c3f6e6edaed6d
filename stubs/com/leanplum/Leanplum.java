// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import android.content.Context;

import com.leanplum.callbacks.ActionCallback;

import java.util.UUID;

public class Leanplum {
    public static final String ACTION_KIND_ACTION = "action";

    private static Context context;
    private static String deviceId;
    private static String userId;
    private static int logLevel;
    private static final LeanplumInbox INBOX = new LeanplumInbox();

    private Leanplum() {
    }

    public static void setApplicationContext(Context appContext) {
        context = appContext;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Starts the session: with no server, the variables' change handlers get their defaults. */
    public static void start(Context appContext) {
        context = appContext.getApplicationContext();
        if (userId == null) {
            userId = getDeviceId();
        }
        Var.notifyAllChanged();
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static LeanplumInbox getInbox() {
        return INBOX;
    }

    /** Asks the server for new content: the variables' change handlers run again, and the inbox syncs. */
    public static void forceContentUpdate() {
        Var.notifyAllChanged();
        INBOX.downloadMessages();
    }

    /** Registers an in-app action; no server ever triggers it. */
    public static void defineAction(String name, String kind, ActionArgs args,
            ActionCallback presentHandler, ActionCallback dismissHandler) {
    }
}
