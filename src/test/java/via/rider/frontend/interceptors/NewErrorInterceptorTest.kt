/*
 * Builds a client with only the error interceptor and drives it against a mock server on port
 * 8080. Each test sets up the server's reply, makes one synchronous call, and then checks the
 * result: the IOException that execute throws and its cause, the auth-error repository, the
 * requests the server received, or the plain status code. A queued response answers a single call.
 * A dispatcher is used instead when the app's follow-up calls also need answers.
 */
package via.rider.frontend.interceptors

import androidx.test.core.app.ApplicationProvider
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.error.APIError
import via.rider.managers.AppSettings
import via.rider.repository.AuthErrorRepositoryEntryPoint
import via.rider.repository.IsInLogoutFlowRepository
import via.rider.testhost.ListensOnServerPort

/**
 * Calls to the app's own server (the string resource points it at localhost:8080, where the mock
 * server listens) go through the error interceptor: a server error body becomes the thrown typed
 * error, an auth error of a logged-in rider is recorded and its unauthorized report and logout reach
 * the server, a transport failure is passed on as it came, and other hosts are not touched.
 */
@RunWith(RobolectricTestRunner::class)
@ListensOnServerPort
class NewErrorInterceptorTest {

    /**
     * The port is fixed, so each test instance binds 8080 when it is built, and tearDown must free
     * it before the next test can bind it again.
     */
    private val server = MockWebServer().apply { start(8080) }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The interceptor gets the Robolectric application's settings and logout-flow repository; no
     * other interceptor is added.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(NewErrorInterceptor(AppSettings.getInstance(context), IsInLogoutFlowRepository.getInstance(context)))
        .build()

    @After
    fun tearDown() = server.shutdown()

    /**
     * execute is synchronous, so an IOException raised by the interceptor is thrown right here, on
     * the test thread.
     */
    private fun call(path: String = "/ops/rider/ride/get") =
        client.newCall(Request.Builder().url(server.url(path)).build()).execute()

    /**
     * If the block returns, fail throws an AssertionError, which is not an IOException and so
     * escapes the catch. The trailing throw gives the try the type Nothing, so the function can
     * only return the caught exception.
     */
    private fun thrownBy(block: () -> Unit): IOException =
        try { block(); fail("no IOException"); throw AssertionError() } catch (e: IOException) { e }

    /** The app's follow-up calls go out on their own threads; waits until each path has come in. */
    private fun MockWebServer.receives(vararg paths: String): Boolean {
        val awaited = paths.toMutableSet()
        // Removing a path that was not awaited changes nothing. For example, the ride request
        // itself is taken first and leaves both awaited paths in the set. A null from a 10-second
        // timeout returns false at once.
        while (awaited.isNotEmpty()) awaited -= takeRequest(10, TimeUnit.SECONDS)?.path ?: return false
        return true
    }

    @Test
    fun serverErrorBodyIsThrownAsItsTypedError() {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"error":"NoSuchRide","message":"No such ride","uuid":"u-1"}"""))

        // The typed error comes back as the cause of the IOException. If the cause is anything
        // else, the cast throws and the test fails.
        val error = thrownBy { call() }.cause as APIError

        // The body's message field becomes the error's message, and its error field becomes
        // frontendError.
        assertEquals("No such ride", error.message)
        assertEquals("NoSuchRide", error.frontendError)
    }

    @Test
    fun authErrorOfLoggedInRiderIsRecordedAndEndsTheSession() {
        val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        // Storing an account parsed from an empty object makes the rider count as logged in for
        // the auth-error path.
        AccountDataSource.get().updateAccount(mapper.readValue("{}", GetAccountResponse::class.java))
        // A dispatcher rather than a queue: the unauthorized report and the logout also reach this
        // server, and every path other than the ride request gets 200 with "{}".
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ops/rider/ride/get") MockResponse().setResponseCode(401).setBody("""{"error":"AuthError","message":"expired","errorMessage":"Please log in"}""")
                else MockResponse().setBody("{}")
        }

        // Only the side effects are checked here, so the exception itself is dropped.
        thrownBy { call() }

        assertEquals("Please log in", AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError!!.errorMessage)
        assertTrue(server.receives("/account/rider/unauthorized/received", "/account/rider/logout"))
    }

    @Test
    fun transportFailureIsPassedOn() {
        // The connection is closed before any response, so OkHttp itself fails with an
        // IOException.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        // The cause is not an APIError, so the transport failure was not turned into a server
        // error.
        assertFalse(thrownBy { call() }.cause is APIError)
    }

    @Test
    fun successfulNonJsonBodyIsRefused() {
        server.enqueue(MockResponse().setBody("<html>proxy page</html>"))

        // A 200 reply with an HTML body still fails, and the message says the body was not JSON.
        assertTrue(thrownBy { call() }.message!!.contains("not JSON"))
    }

    @Test
    fun otherHostsAreNotTouched() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("<html>down</html>"))

        val code = client.newCall(Request.Builder().url("http://127.0.0.1:8080/status").build()).execute().use { it.code }

        assertEquals(500, code)
    }
}
