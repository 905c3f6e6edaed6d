package via.rider.activities.tickets

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.analytics.enums.AccessFromScreenEnum

/** The tickets screen gets what its callers hand it, under the keys the other screens read. */
@RunWith(RobolectricTestRunner::class)
class RemoteTicketsActivityIntentTest {

    @Test
    fun intentCarriesPageAndPurchaseForTheWebScreen() {
        val data = RemoteTicketsActivity.IntentData(
            "Tickets", "https://tickets.example/x?a=1", arrayListOf("tickets.example"),
            AccessFromScreenEnum.WelcomeScreen, token = "tok", tickets = mapOf("day" to 2))
        val intent = RemoteTicketsActivity.createIntent(ApplicationProvider.getApplicationContext(), data)

        assertEquals(WebRemoteTicketsActivity::class.java.name, intent.component!!.className)
        assertEquals("https://tickets.example/x?a=1", intent.getStringExtra(RemoteTicketsActivity.EXTRA_URL_TO_LOAD))
        assertEquals(arrayListOf("tickets.example"), intent.getStringArrayListExtra(RemoteTicketsActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS))
        assertEquals(AccessFromScreenEnum.WelcomeScreen, intent.getSerializableExtra(RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE))
        assertEquals("tok", intent.getStringExtra(RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN))
        assertEquals(data, intent.getSerializableExtra(RemoteTicketsActivity.EXTRA_INTENT_DATA))
    }

    @Test
    fun noTokenLeavesTheDeeplinkMarkerOut() {
        val intent = RemoteTicketsActivity.createIntent(ApplicationProvider.getApplicationContext(),
            RemoteTicketsActivity.IntentData("T", "https://tickets.example", null, AccessFromScreenEnum.SideMenu))
        assertFalse(intent.hasExtra(RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN))
    }
}
