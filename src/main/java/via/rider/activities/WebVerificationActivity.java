package via.rider.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Runs a web verification page; when it reaches the success redirect URL, the verification
 * response and phone details it was given go back as the result, and are also broadcast to the
 * receivers registered with {@link #registerResultReceiver} when the caller asked for it with
 * {@link #EXTRA_BROADCAST_RESULTS}.
 */
public class WebVerificationActivity extends BaseWebViewActivity {

    public static final String EXTRA_WEB_VERIFICATION_RESPONSE = "via.rider.activities.WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE";
    public static final String EXTRA_PHONE_VERIFICATION_RESPONSE = "via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE";
    public static final String EXTRA_PHONE_DETAILS = "via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS";
    public static final String EXTRA_BROADCAST_RESULTS = "via.rider.activities.WebVerificationActivity.EXTRA_BROADCAST_RESULTS";
    private static final String ACTION_RESULT = "via.rider.activities.WebVerificationActivity.ACTION_RESULT";

    public static void registerResultReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_RESULT));
    }

    public static void unregisterResultReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected void onRedirectUrlReached(Uri url) {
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
}
