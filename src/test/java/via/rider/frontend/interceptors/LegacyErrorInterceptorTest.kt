package via.rider.frontend.interceptors

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.APIManager
import via.rider.repository.AuthErrorRepositoryEntryPoint
import via.rider.testhost.ListensOnServerPort

/**
 * The legacy interceptor, first in the client NetworkSetup builds for the app's own server (the
 * string resource points it at localhost:8080, where the mock server listens), peeks at 401/403/500
 * bodies: an AuthError of a logged-in rider is recorded and its unauthorized report and logout
 * reach the server, other error bodies are not, and the caller still reads the body; a transport
 * failure reaches the caller.
 */
@RunWith(RobolectricTestRunner::class)
@ListensOnServerPort
class LegacyErrorInterceptorTest {

    private val server = MockWebServer().apply { start(8080) }
    private val client = APIManager.getInstance().okHttpClient!!

    @Before
    fun logIn() {
        val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        AccountDataSource.get().updateAccount(mapper.readValue("{}", GetAccountResponse::class.java))
    }

    @After
    fun tearDown() = server.shutdown()

    private fun call(status: Int, body: String): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ops/rider/ride/get") MockResponse().setResponseCode(status).setBody(body)
                else MockResponse().setBody("{}")
        }
        return client.newCall(Request.Builder().url(server.url("/ops/rider/ride/get")).build()).execute().use { it.body!!.string() }
    }

    /** The app's follow-up calls go out on their own threads; waits until each path has come in. */
    private fun MockWebServer.receives(vararg paths: String): Boolean {
        val awaited = paths.toMutableSet()
        while (awaited.isNotEmpty()) awaited -= takeRequest(10, TimeUnit.SECONDS)?.path ?: return false
        return true
    }

    @Test
    fun authErrorIsRecordedAndBodyStillReadable() {
        val body = """{"error":"AuthError","message":"expired","errorMessage":"Please log in"}"""

        assertEquals(body, call(401, body))
        assertEquals("Please log in", AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError!!.errorMessage)
        assertTrue(server.receives("/account/rider/unauthorized/received", "/account/rider/logout"))
    }

    @Test
    fun otherErrorBodiesDoNotEndTheSession() {
        call(401, """{"error":"AuthError","errorType":"IncorrectIdentificationDetailsError"}""")
        val body = """{"error":"NoSuchRide","message":"No such ride"}"""

        assertEquals(body, call(500, body))
        assertNull(AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError)
    }

    @Test(expected = IOException::class)
    fun transportFailureReachesTheCaller() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        client.newCall(Request.Builder().url(server.url("/ops/rider/ride/get")).build()).execute()
    }
}
