/*
 * Calls a named JavaScript function in a WebView with one string argument, the value's toString()
 * escaped by JSONObject.quote. A null value arrives as "null" and true as "true".
 */
package via.rider.activities.tickets.flutterinterface.contract

import android.webkit.WebView
import org.json.JSONObject
import via.rider.infra.logging.ViaLogger

class WebViewInvoker(private val webView: WebView, private val logger: ViaLogger) : RemoteMethodInvoker {
    override fun invoke(method: String, value: Any?) {
        logger.info("JavascriptInterface app to flutter $method with value = $value")
        // pass the value as an escaped JS string literal
        webView.evaluateJavascript("javascript: $method(${JSONObject.quote(value.toString())})", null)
    }
}
