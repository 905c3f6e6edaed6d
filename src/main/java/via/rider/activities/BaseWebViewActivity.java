/*
 * Loads a page into a WebView and titles the screen from the intent's extras. The page comes from
 * the intent's data URI when there is one, else from EXTRA_URL_TO_LOAD. The progress layout shows
 * from each page start to its finish. Each page start is checked against the redirect URL, and a
 * match calls onRedirectUrlReached, which subclasses override. Back walks the web history before
 * leaving the screen.
 */
package via.rider.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

/**
 * Shows the page named by {@link #EXTRA_URL_TO_LOAD} under the title {@link #EXTRA_ACTIVITY_TITLE}.
 * When the page navigates to the URL given in {@link #EXTRA_REDIRECT_URL}, the flow behind it has
 * ended and {@link #onRedirectUrlReached(Uri)} gets the URL.
 */
public abstract class BaseWebViewActivity extends BaseToolbarActivity {

    public static final String EXTRA_URL_TO_LOAD = "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD";
    public static final String EXTRA_ACTIVITY_TITLE = "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE";
    public static final String EXTRA_REDIRECT_URL = "via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL";
    /**
     * Only the presence of this extra is read here: JavaScript is enabled whenever it is set,
     * whatever value it holds.
     */
    public static final String EXTRA_JAVASCRIPT_ALLOWED_DOMAINS = "via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS";

    /**
     * Assigned in onCreate and null before it, which is why onBackPressed checks it.
     */
    protected WebView webView;

    @Override
    public int getLayoutRes() {
        return R.layout.web_content;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = findViewById(R.id.toolbar_title);
        String title = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);
        // With no title extra, or no toolbar_title view, the title from the layout stays.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(getIntent().hasExtra(EXTRA_JAVASCRIPT_ALLOWED_DOMAINS));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden only by onPageFinished.
                setProgressVisible(true);
                String redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);
                // This is a prefix match, so a URL that adds a query or path to the redirect URL
                // also matches, and the hook gets the full URL. A missing or empty redirect extra
                // turns the check off.
                if (!TextUtils.isEmpty(redirectUrl) && url != null && url.startsWith(redirectUrl)) {
                    onRedirectUrlReached(Uri.parse(url));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressVisible(false);
            }
        });
        String url = getUrlToLoad();
        // With neither a data URI nor a URL extra, nothing loads and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Nullable
    protected String getUrlToLoad() {
        // The intent's data URI takes precedence, so EXTRA_URL_TO_LOAD is ignored whenever data is
        // set.
        if (getIntent().getData() != null) {
            return getIntent().getData().toString();
        }
        return getIntent().getStringExtra(EXTRA_URL_TO_LOAD);
    }

    protected void setProgressVisible(boolean visible) {
        // The null check lets a subclass use a layout that has no progress_layout.
        View progress = findViewById(R.id.progress_layout);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page reached the redirect URL; by default the screen closes.
     */
    protected void onRedirectUrlReached(Uri url) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only once the WebView has no earlier page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
