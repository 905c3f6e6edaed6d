// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// A transfer's progress: it has ended when it is observed, done or failed.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final Exception error;

    TransferObserver(int id, Exception error) {
        this.id = id;
        this.error = error;
    }

    /**
     * Tells the listener the transfer's outcome on the main thread, as the SDK reports transfer
     * states: COMPLETED, or an error and then FAILED.
     */
    public void setTransferListener(TransferListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                listener.onStateChanged(id, TransferState.COMPLETED);
            } else {
                listener.onError(id, error);
                listener.onStateChanged(id, TransferState.FAILED);
            }
        });
    }
}
