// Stand-in for com.google.android.gms:play-services-wallet (not served by the registry): the
// device's Google Pay client. This host has no Google Pay: isReadyToPay answers false unless a
// test's own call (deviceHasGooglePay) says the device has Google Pay set up.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static volatile boolean deviceHasGooglePay;

    PaymentsClient() {
    }

    /** A test's own call: whether the device has Google Pay set up. */
    public static void deviceHasGooglePay(boolean has) {
        deviceHasGooglePay = has;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(deviceHasGooglePay);
    }
}
