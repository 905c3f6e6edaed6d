/*
 * Hosts the remote tickets page in a WebView and bridges its JavaScript to the shared ticket flows
 * in RemoteTicketsActivity. setupWebView finds the view, applies settings, registers a
 * WebviewJsInterface bridge, wipes history, cache and cookies, and then loads getUrlToLoad(). The
 * WebViewClient keeps currentUrl and progressVisible in step with page loads, and currentUrl is
 * handed back through getUpdatedWebViewUrl to both the activity and the bridge. Bridge calls are
 * gated through isRemoteInteractionAllowed, which defers to isAllowedJavaScriptUrl. webView is
 * lateinit, so setupWebView must run before remoteMethodInvoker or isActive are used.
 */
package via.rider.activities.tickets

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ridewithvia.mts.maricopamet.R
import via.rider.activities.tickets.flutterinterface.contract.RemoteInteractionGate
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.activities.tickets.flutterinterface.contract.WebViewInvoker
import via.rider.interfaces.web.WebViewGuard
import via.rider.interfaces.web.WhoAmIBridge
import via.rider.repository.CredentialsRepository

class WebRemoteTicketsActivity : RemoteTicketsActivity(), RemoteInteractionGate, WebViewGuard {

    /**
     * Assigned only in setupWebView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView

    /**
     * Starts empty and is overwritten in onPageStarted with each page that begins loading.
     */
    var currentUrl = ""
    private val javaScriptEnabled = true

    override fun getTag(): String = "WebRemoteTicketsActivity"

    override fun getLayoutRes(): Int = R.layout.web_content

    override fun getToolbarTitleOverride(): String = "via.rider.repository.WEB_TICKETS_TOOLBAR_TITLE"

    /**
     * Builds a fresh WebViewInvoker on every read, each one wrapping whatever webView holds at
     * that moment.
     */
    override val remoteMethodInvoker: RemoteMethodInvoker
        get() = WebViewInvoker(webView, logger)

    override fun getUpdatedWebViewUrl(): String = currentUrl

    /**
     * Returns the allowed-domain list passed in the launching intent, or null when the intent
     * carries no such extra.
     */
    override fun getAllowedJavaScriptUrlList(): ArrayList<String>? =
        if (intent.hasExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS"))
            intent.getStringArrayListExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS")
        else null

    /**
     * Steps the WebView back one page when interaction is enabled and history allows it. It
     * returns false on every path, whether or not it navigated.
     */
    override fun isActive(): Boolean {
        logger.debug("onBackPressed isBackEnabled: $isInteractionEnabled canGoBack: ${webView.canGoBack()}")
        if (isInteractionEnabled) {
            logger.debug("onBackPressed canGoBack: ${webView.canGoBack()}")
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }
        return false
    }

    /**
     * webViewClient is a property initialized at construction, so it already exists when this
     * method assigns it.
     */
    private fun setupWebView() {
        webView = findViewById<WebView>(R.id.webview).apply {
            webViewClient = this@WebRemoteTicketsActivity.webViewClient
            with(settings) {
                javaScriptEnabled = this@WebRemoteTicketsActivity.javaScriptEnabled
                allowContentAccess = false
                allowFileAccess = false
                domStorageEnabled = true
            }
            // Registration happens before loadUrl, so the bridge object is present when the first
            // page's scripts run.
            addJsInterface(this)
            // Clearing history first means canGoBack stays false until the new page has navigated
            // further.
            clearHistory()
            clearFormData()
            clearCache(true)
            // CookieManager is process-wide, so this removes cookies for every WebView in the app,
            // not only this one. flush persists the removal.
            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }
            // Nothing is loaded when getUrlToLoad() returns null.
            getUrlToLoad()?.toString()?.let { loadUrl(it) }
        }
    }

    /**
     * Inner class so it can read the activity's URL, allow-list and credentials. Passing the
     * activity as the gate lets the base interface consult isRemoteInteractionAllowed.
     */
    inner class WebviewJsInterface(
        allower: RemoteInteractionGate
    ) : RemoteTicketsActivity.GenericInputInterface(allower), WhoAmIBridge {
        /**
         * Not annotated with JavascriptInterface, so page scripts cannot call it. It only feeds
         * activity state to the base class, as do getCredentialsRepository and
         * getUpdatedWebViewUrl.
         */
        override fun getAllowedJavaScriptUrlList(): ArrayList<String>? =
            this@WebRemoteTicketsActivity.getAllowedJavaScriptUrlList()

        /**
         * Only methods carrying this annotation are exposed to page JavaScript, so each override
         * adds it and then delegates to the inherited implementation.
         */
        @JavascriptInterface
        override fun getAppConfigurations() {
            super.getAppConfigurations()
        }

        override fun getCredentialsRepository(): CredentialsRepository =
            this@WebRemoteTicketsActivity.mCredentialsRepository

        @JavascriptInterface
        override fun getDefaultPaymentMethod() {
            super.getDefaultPaymentMethod()
        }

        @JavascriptInterface
        override fun getTicketActivated() {
            super.getTicketActivated()
        }

        override fun getUpdatedWebViewUrl(): String = this@WebRemoteTicketsActivity.currentUrl

        /**
         * Explicitly picks WhoAmIBridge's implementation of getWhosAsking.
         */
        @JavascriptInterface
        override fun getWhosAsking(): String = super<WhoAmIBridge>.getWhosAsking()

        @JavascriptInterface
        override fun onBackPress() {
            super.onBackPress()
        }

        @JavascriptInterface
        override fun onCancel() {
            super.onCancel()
        }

        @JavascriptInterface
        override fun onError(showPopUp: Boolean, error: String) {
            super.onError(showPopUp, error)
        }

        @JavascriptInterface
        override fun onEvent(analyticsAttributes: String) {
            super.onEvent(analyticsAttributes)
        }

        @JavascriptInterface
        override fun onLoading(isLoading: Boolean) {
            super.onLoading(isLoading)
        }

        @JavascriptInterface
        override fun onPurchaseMake(purchaseData: String, amount: Double, currency: String?) {
            super.onPurchaseMake(purchaseData, amount, currency)
        }

        @JavascriptInterface
        override fun onRemoveTicketMessage(
            title: String?,
            body: String?,
            removeButtonLabel: String?,
            cancelButtonLabel: String?,
            ticketId: String?
        ) {
            super.onRemoveTicketMessage(title, body, removeButtonLabel, cancelButtonLabel, ticketId)
        }

        @JavascriptInterface
        override fun onScanTicket() {
            super.onScanTicket()
        }

        @JavascriptInterface
        override fun onTicketValidationFinishedMessage(
            title: String?,
            body: String?,
            buttonLabel: String?,
            validationStatus: String,
            isActivated: Boolean
        ) {
            super.onTicketValidationFinishedMessage(title, body, buttonLabel, validationStatus, isActivated)
        }

        @JavascriptInterface
        override fun onTitleChange(title: String) {
            super.onTitleChange(title)
        }
    }

    override fun isRemoteInteractionAllowed(): Boolean = isAllowedJavaScriptUrl()

    /**
     * Hides progress on load finish or error and shows it on page start.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Set when a navigation passes through shouldOverrideUrlLoading and cleared by the next
        // onPageStarted. Example: a link click sets it true, the finishing old page leaves the
        // spinner up, the new page's start shows progress and resets the flag.
        private var overrideUrlTriggered = false
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (!overrideUrlTriggered) {
                progressVisible = false
            }
            logger.info("Web tickets finished: $url")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (!overrideUrlTriggered) {
                logger.info("Web tickets page started: $url")
            }
            // Records the URL before any bridge call can read it through getUpdatedWebViewUrl.
            currentUrl = url
            progressVisible = true
            overrideUrlTriggered = false
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Fires for any failed resource request, including subresources, so one failed asset
            // also hides the progress indicator.
            progressVisible = false
            logger.warning("Web tickets onReceivedError${error.description}")
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            progressVisible = false
            logger.warning("Web tickets onReceivedHttpError $errorResponse")
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            logger.info("shouldOverrideUrlLoading: ${request.url}")
            overrideUrlTriggered = true
            // The default returns false, so the WebView still loads the URL itself. This override
            // only logs and raises the flag.
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    /**
     * Page scripts reach the bridge through a global object named after the class's simple name,
     * "WebviewJsInterface".
     */
    private fun addJsInterface(webView: WebView) {
        webView.addJavascriptInterface(
            WebviewJsInterface(this),
            WebviewJsInterface::class.java.simpleName
        )
    }

    /**
     * Runs the full setup again: settings, bridge registration, state wipe and loading of the
     * start URL. This is the only caller of setupWebView in this class.
     */
    override fun dispose() {
        setupWebView()
    }

    companion object
}
