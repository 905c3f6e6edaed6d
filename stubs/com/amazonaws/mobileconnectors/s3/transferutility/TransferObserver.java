// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// A transfer's progress: the transfer runs on its own thread, and its end is told on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class TransferObserver {
    private final int id;
    private final Callable<Exception> transfer;

    /** The transfer answers its error, or null when it is done. */
    TransferObserver(int id, Callable<Exception> transfer) {
        this.id = id;
        this.transfer = transfer;
    }

    /**
     * Runs the transfer and tells the listener its outcome on the main thread, as the SDK reports
     * transfer states: COMPLETED, or an error and then FAILED.
     */
    public void setTransferListener(TransferListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error;
            try {
                error = transfer.call();
            } catch (Exception e) {
                error = e;
            }
            Exception outcome = error;
            main.post(() -> {
                if (outcome == null) {
                    listener.onStateChanged(id, TransferState.COMPLETED);
                } else {
                    listener.onError(id, outcome);
                    listener.onStateChanged(id, TransferState.FAILED);
                }
            });
        }, "s3-transfer-" + id).start();
    }
}
