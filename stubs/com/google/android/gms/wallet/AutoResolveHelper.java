// Stand-in for com.google.android.gms:play-services-wallet (not served by the registry): resolves a
// wallet task for an activity. The stand-in's PaymentsClient always needs the payment sheet, so the
// task's resolution (the sheet) is started for the activity's result, as Play services starts it.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<?> task, Activity activity, int requestCode) {
        task.addOnFailureListener(activity, e -> {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException unsent) {
                throw new IllegalStateException(unsent);
            }
        });
    }

    /** The status of a failed sheet, which its result names. */
    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status");
    }
}
