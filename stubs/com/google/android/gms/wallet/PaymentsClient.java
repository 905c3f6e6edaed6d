// Stand-in for com.google.android.gms:play-services-wallet (not served by the registry): the
// device's Google Pay client. This host has no Google Pay: isReadyToPay answers false unless a
// test's own call (deviceHasGooglePay) says the device has Google Pay set up. Loading payment data
// needs the device's payment sheet, as on a device: the task fails with the sheet to resolve it
// (a Play services screen, given the request as EXTRA_REQUEST); the sheet answers the screen that
// opened it with the PaymentData that the rider picked, or is closed.
package com.google.android.gms.wallet;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    /** The PaymentDataRequest in the intent of the payment sheet. */
    public static final String EXTRA_REQUEST = "com.google.android.gms.wallet.PaymentDataRequest";

    private static volatile boolean deviceHasGooglePay;

    private final Context context;

    PaymentsClient(Context context) {
        this.context = context;
    }

    /** A test's own call: whether the device has Google Pay set up. */
    public static void deviceHasGooglePay(boolean has) {
        deviceHasGooglePay = has;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(deviceHasGooglePay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Intent sheet = new Intent("com.google.android.gms.wallet.ACTION_LOAD_PAYMENT_DATA")
                .setPackage("com.google.android.gms").putExtra(EXTRA_REQUEST, request);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, sheet, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, resolution)));
    }
}
