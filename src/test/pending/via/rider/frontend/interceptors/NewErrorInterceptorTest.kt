package via.rider.frontend.interceptors

import androidx.test.core.app.ApplicationProvider
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Calls to the app's own server (the string resource points it at localhost:8080, where the mock
 * server listens) go through the error interceptor: a server error body becomes the thrown typed
 * error, an auth error of a logged-in rider is recorded for the auth handler, a transport failure
 * is passed on, and calls to other hosts are not touched.
 * Waits on: AppSettings, AccountDataSource, AuthErrorRepositoryEntryPoint (base), ResponseErrorEvent,
 * DeleteAccountRepository (features), and the app's Application for the Hilt entry points.
 */
@RunWith(RobolectricTestRunner::class)
class NewErrorInterceptorTest {

    private val server = MockWebServer().apply { start(8080) }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val client = OkHttpClient.Builder()
        .addInterceptor(NewErrorInterceptor(AppSettings.getInstance(context), IsInLogoutFlowRepository(context)))
        .build()

    @After
    fun tearDown() = server.shutdown()

    private fun call(path: String = "/ops/rider/ride/get") =
        client.newCall(Request.Builder().url(server.url(path)).build()).execute()

    private fun thrownBy(block: () -> Unit): IOException =
        try { block(); fail("no IOException"); throw AssertionError() } catch (e: IOException) { e }

    @Test
    fun serverErrorBodyIsThrownAsItsTypedError() {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"error":"NoSuchRide","message":"No such ride","uuid":"u-1"}"""))

        val error = thrownBy { call() }.cause as APIError

        assertEquals("No such ride", error.message)
        assertEquals("NoSuchRide", error.frontendError)
    }

    @Test
    fun authErrorOfLoggedInRiderReachesTheAuthHandler() {
        val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        AccountDataSource.get().updateAccount(mapper.readValue("{}", GetAccountResponse::class.java))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"AuthError","message":"expired","errorMessage":"Please log in"}"""))

        thrownBy { call() }

        val authError = AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError!!
        assertEquals("Please log in", authError.errorMessage)
    }

    @Test
    fun transportFailureIsPassedOn() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        thrownBy { call() }
        assertNull(AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError)
    }

    @Test
    fun successfulNonJsonBodyIsRefused() {
        server.enqueue(MockResponse().setBody("<html>proxy page</html>"))

        assertTrue(thrownBy { call() }.message!!.contains("not JSON"))
    }
}
