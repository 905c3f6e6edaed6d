// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import android.app.Activity;

/** The activity that actions run in: none is tracked here, since no action ever arrives. */
public class LeanplumActivityHelper {
    private static final Activity currentActivity = null;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Runs {@code action} now when an activity is current, else drops it (no action is ever queued by a server). */
    public static void queueActionUponActive(Runnable action) {
        if (currentActivity != null) {
            action.run();
        }
    }
}
