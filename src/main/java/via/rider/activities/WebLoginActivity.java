package via.rider.activities;

import android.content.Intent;
import android.net.Uri;

/**
 * Logs the rider in on the integration's web page; when the page reaches the redirect URL, the
 * result (the redirect URL with its code or token) is handed back to the caller.
 */
public class WebLoginActivity extends BaseWebViewActivity {

    public static final String EXTRA_INTEGRATION_NAME = "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME";
    public static final String EXTRA_INTEGRATION_TYPE = "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_TYPE";

    @Override
    protected void onRedirectUrlReached(Uri url) {
        Intent data = new Intent().setData(url);
        data.putExtra(EXTRA_INTEGRATION_NAME, getIntent().getStringExtra(EXTRA_INTEGRATION_NAME));
        data.putExtra(EXTRA_INTEGRATION_TYPE, getIntent().getStringExtra(EXTRA_INTEGRATION_TYPE));
        setResult(RESULT_OK, data);
        finish();
    }
}
