// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// A transfer's progress; here every transfer has failed, since S3 is not reachable.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private final Exception error;

    TransferObserver(int id, Exception error) {
        this.id = id;
        this.error = error;
    }

    /** Tells the listener the transfer's outcome: an error, then the FAILED state. */
    public void setTransferListener(TransferListener listener) {
        listener.onError(id, error);
        listener.onStateChanged(id, TransferState.FAILED);
    }
}
