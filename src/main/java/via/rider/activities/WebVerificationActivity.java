package via.rider.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ridewithvia.mts.maricopamet.R;
import via.rider.interfaces.ActivityActionListener;
import via.rider.managers.HandlerHolder;

/**
 * Runs a web verification page; when it reaches the success redirect URL, the verification
 * response and phone details it was given go back as the result, and are also broadcast to the
 * receivers registered with {@link #registerResultReceiver} when the caller asked for it with
 * {@link #EXTRA_BROADCAST_RESULTS}. A payment page (opened from an {@link #EXTRA_ACCESS_FROM_SCREEN})
 * hands the method it added, or its cancellation, to the listener that its flow left in {@link HandlerHolder}.
 */
public class WebVerificationActivity extends BaseWebViewActivity {

    public static final String EXTRA_WEB_VERIFICATION_RESPONSE = "via.rider.activities.WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE";
    public static final String EXTRA_PHONE_VERIFICATION_RESPONSE = "via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE";
    public static final String EXTRA_PHONE_DETAILS = "via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS";
    public static final String EXTRA_BROADCAST_RESULTS = "via.rider.activities.WebVerificationActivity.EXTRA_BROADCAST_RESULTS";
    public static final String EXTRA_ACCESS_FROM_SCREEN = "via.rider.activities.WebVerificationActivity.EXTRA_ACCESS_FROM_SCREEN";
    private static final String ACTION_RESULT = "via.rider.activities.WebVerificationActivity.ACTION_RESULT";

    public static void registerResultReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_RESULT));
    }

    public static void unregisterResultReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private boolean redirected;

    @Override
    protected void onRedirectUrlReached(Uri url) {
        ActivityActionListener handler = HandlerHolder.getInstance().getHandler();
        if (handler != null && getIntent().hasExtra(EXTRA_ACCESS_FROM_SCREEN)) {
            // The redirect names the method that the page added: its token and its type (server name).
            redirected = true;
            handler.onActionTriggered(this, url.getQueryParameter("token"), url.getQueryParameter("payment_method_type"),
                    false, findViewById(R.id.progress_layout), null);
        }
        Intent result = new Intent(ACTION_RESULT).setData(url);
        if (getIntent().hasExtra(EXTRA_PHONE_VERIFICATION_RESPONSE)) {
            result.putExtra(EXTRA_PHONE_VERIFICATION_RESPONSE, getIntent().getSerializableExtra(EXTRA_PHONE_VERIFICATION_RESPONSE));
        }
        if (getIntent().hasExtra(EXTRA_PHONE_DETAILS)) {
            result.putExtra(EXTRA_PHONE_DETAILS, getIntent().getSerializableExtra(EXTRA_PHONE_DETAILS));
        }
        if (getIntent().getBooleanExtra(EXTRA_BROADCAST_RESULTS, false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        ActivityActionListener handler = HandlerHolder.getInstance().getHandler();
        if (isFinishing() && !redirected && handler != null && getIntent().hasExtra(EXTRA_ACCESS_FROM_SCREEN)) {
            handler.onCancelled();
        }
        super.onDestroy();
    }
}
