/*
 * Builds intents with RemoteTicketsActivity.createIntent and checks their target and extras, and
 * for the web variant what the launched screen does with them. The first test starts
 * WebRemoteTicketsActivity through Robolectric and drives the JavaScript bridge the activity
 * registered on its WebView. It changes the activity's current URL between calls to see that a
 * script call takes effect only when that URL is on the allowed domain list. The second test
 * compares a purchase intent carrying a token with a plain one.
 */
package via.rider.activities.tickets

import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.enums.AccessFromScreenEnum

/** The tickets screen gets what its callers hand it, under the keys the other screens read. */
@RunWith(RobolectricTestRunner::class)
class RemoteTicketsActivityIntentTest {

    @Test
    fun theWebScreenLoadsTheHandedPageAndAnswersScriptsOnlyOnItsDomains() {
        // The domain list holds tickets.example alone, and the later URL checks compare against
        // it.
        val intent = RemoteTicketsActivity.createIntent(ApplicationProvider.getApplicationContext(),
            RemoteTicketsActivity.IntentData("Tickets", "https://tickets.example/x?a=1", arrayListOf("tickets.example"),
                AccessFromScreenEnum.Tickets))
        // For this data, createIntent targets the web activity.
        assertEquals(WebRemoteTicketsActivity::class.java.name, intent.component!!.className)
        // The payment methods screen knows it was opened from the tickets by this extra.
        assertEquals(AccessFromScreenEnum.Tickets,
            intent.getSerializableExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE"))

        val activity = Robolectric.buildActivity(WebRemoteTicketsActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        // setup runs the activity through its start-up. By then the WebView must have been told to
        // load the handed URL unchanged, query included.
        assertEquals("https://tickets.example/x?a=1", shadowOf(webView).lastLoadedUrl)

        // The bridge is fetched under the name the page's scripts use, so calls on it behave as
        // page script calls.
        val bridge = shadowOf(webView).getJavascriptInterface("WebviewJsInterface") as RemoteTicketsActivity.GenericInputInterface
        val title = activity.findViewById<TextView>(R.id.toolbar_title)
        // currentUrl is set directly, so the domain check runs without real page loads.
        activity.currentUrl = "https://elsewhere.example/x"
        assertFalse(activity.isRemoteInteractionAllowed())
        bridge.onTitleChange("From elsewhere")
        // A title sent while the URL is on another domain must leave the toolbar untouched.
        assertNotEquals("From elsewhere", title.text.toString())

        // The upper-case host still matches tickets.example, so the domain match ignores case.
        activity.currentUrl = "https://TICKETS.example/pay"
        assertTrue(activity.isRemoteInteractionAllowed())
        bridge.onTitleChange("Pay")
        assertEquals("Pay", title.text.toString())
    }

    @Test
    fun onlyADeeplinkPurchaseCarriesTheTokenMarker() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // This purchase data carries showCloseButton, a token and the tickets to buy.
        val data = RemoteTicketsActivity.IntentData("T", "https://tickets.example", null, AccessFromScreenEnum.WelcomeScreen,
            showCloseButton = true, token = "tok", tickets = mapOf("day" to 2))
        val purchase = RemoteTicketsActivity.createIntent(context, data)
        // The deeplink router stacks the splash under the tickets screen when it sees this extra.
        assertEquals("tok", purchase.getStringExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN"))
        // The whole IntentData also travels serialized under EXTRA_INTENT_DATA and must come back
        // out equal.
        assertEquals(data, purchase.getSerializableExtra(RemoteTicketsActivity.EXTRA_INTENT_DATA))

        val plain = RemoteTicketsActivity.createIntent(context,
            RemoteTicketsActivity.IntentData("T", "https://tickets.example", null, AccessFromScreenEnum.SideMenu))
        // Without a token the extra is not put at all, rather than put with a null value.
        assertFalse(plain.hasExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN"))
    }
}
