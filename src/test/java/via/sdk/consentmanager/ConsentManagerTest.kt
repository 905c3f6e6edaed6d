/*
 * Starts a fresh MockWebServer for each test and points ConsentManager at it through a URL
 * template. Each test queues the download responses first, then waits in initManager for the
 * manager to report its online load before checking verify results. setUp deletes the rider folder
 * under filesDir so no earlier cache is read. The cache test writes its own file into that folder.
 */
package via.sdk.consentmanager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Runs the consent manager against an overrides file served on this machine (MockWebServer): its
 * CSV parsing, the override / event / default precedence, the "any allowed type" gate, and what a
 * missing or failing download leaves behind.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = MockWebServer()
        server.start()
        File(context.filesDir, "rider").deleteRecursively()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun initManager(): ConsentManager {
        // The %s in the template is where the app type goes; RIDER turns it into
        // /rider/overrides.csv.
        val manager = ConsentManager(context, server.url("/").toString() + "%s/overrides.csv")
        manager.init(AppType.RIDER, isOverridesEnabled = true)
        // Polls every 10 ms for up to 10 seconds; check throws IllegalStateException with the
        // current state if time runs out. The flag also turns true in the 404 and 500 tests, so it
        // marks the end of the attempt, not its success.
        val deadline = System.currentTimeMillis() + 10_000
        while (!manager.state.onlineOverridesLoaded) {
            check(System.currentTimeMillis() < deadline) { "overrides not loaded: ${manager.state}" }
            Thread.sleep(10)
        }
        return manager
    }

    @Test
    fun downloadedOverridesGateEvents() {
        // The first row is a header and the blank line is skipped; a mark counts in either case
        // and with spaces, as " X " shows. ride_booked is operational only, banner_click is
        // analytics and marketing, and quiet_event has no marks.
        server.enqueue(MockResponse().setBody(
            "event,operational,analytics,marketing\n" +
                "ride_booked,x,,\n" +
                "\n" +
                "banner_click,, X ,x\n" +
                "quiet_event,,,\n"
        ))

        val manager = initManager()

        assertEquals("/rider/overrides.csv", server.takeRequest().path)
        // The second argument passes the event's own consent types; null passes none, so only the
        // downloaded row decides.
        assertEquals(VerifyResult.Success(setOf(ConsentType.OPERATIONAL)), manager.verify("ride_booked", null))
        // Until preferences arrive only OPERATIONAL passes.
        assertEquals(VerifyResult.Failure, manager.verify("banner_click", null))
        // The override wins over the event's own values.
        assertEquals(VerifyResult.Success(setOf(ConsentType.OPERATIONAL)),
            manager.verify("ride_booked", setOf(ConsentType.MARKETING)))
        // A row without marks counts as no override: the event's values decide.
        assertEquals(VerifyResult.Failure, manager.verify("quiet_event", setOf(ConsentType.MARKETING)))
        // An event with no row and no types of its own gives Unknown, not Failure.
        assertEquals(VerifyResult.Unknown, manager.verify("unknown_event", null))

        // One allowed type among the event's is enough.
        manager.updatePreferences(setOf(ConsentType.MARKETING))
        // Success lists all of the event's types, ANALYTICS included, though only MARKETING was
        // allowed.
        assertEquals(VerifyResult.Success(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)),
            manager.verify("banner_click", null))
        // Once preferences are set, OPERATIONAL passes only if it is among them; ride_booked
        // passed before this call and fails after it.
        assertEquals(VerifyResult.Failure, manager.verify("ride_booked", null))
    }

    @Test
    fun missingOnlineFileKeepsTheCachedOverrides() {
        File(context.filesDir, "rider").mkdirs()
        // The cache lives at filesDir/rider/overrides.csv; its first line is skipped like the
        // online header, and the row marks ride_booked as analytics.
        File(context.filesDir, "rider/overrides.csv").writeText("header\nride_booked,,x,\n")
        server.enqueue(MockResponse().setResponseCode(404))

        val manager = initManager()

        assertTrue(manager.state.offlineOverridesLoaded)
        manager.updatePreferences(setOf(ConsentType.ANALYTICS))
        assertEquals(VerifyResult.Success(setOf(ConsentType.ANALYTICS)), manager.verify("ride_booked", null))
    }

    @Test
    fun failingDownloadIsRetriedTwiceThenGivenUp() {
        // Three 500 responses cover the first try and two retries.
        repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }

        val manager = initManager()

        assertEquals(3, server.requestCount)
        // Nothing was cached, because setUp cleared the folder, so after giving up ride_booked has
        // no row and gives Unknown.
        assertEquals(VerifyResult.Unknown, manager.verify("ride_booked", null))
    }
}
