// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
