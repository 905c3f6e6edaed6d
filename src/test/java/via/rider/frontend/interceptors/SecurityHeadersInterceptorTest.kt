/*
 * Checks that the security-headers interceptor asks the authentication bridge for headers only for
 * Retrofit methods annotated with @SecureRequest, and only once the bridge is initialized. A fake
 * bridge records each action it is asked for and answers with one header named after that action,
 * or throws the exception it was given. Each test builds a Retrofit client whose only interceptor
 * is the one under test. It then checks the recorded requests on the mock server together with the
 * actions the fake recorded.
 */
package via.rider.frontend.interceptors

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.POST
import via.rider.features.authentication.AuthenticationBridge
import via.rider.frontend.SecureRequest
import via.rider.frontend.SecureRequestAction

/**
 * Calls whose Retrofit method carries @SecureRequest get the headers that the authentication client
 * makes for the method's action; other calls, and all calls before the client is initialized, go
 * out unchanged.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityHeadersInterceptorTest {

    /**
     * signUp carries the signup action, and plain carries no annotation, so one call of each
     * covers both branches.
     */
    private interface Api {
        @SecureRequest(SecureRequestAction.ACTION_SIGNUP)
        @POST("/signup")
        fun signUp(): Call<String>

        @POST("/plain")
        fun plain(): Call<String>
    }

    /**
     * isInitialized is an overridable property, so one test can present a bridge that is not ready
     * yet.
     */
    private class FakeAuthentication(
        override var isInitialized: Boolean = true,
        private val failure: Exception? = null,
    ) : AuthenticationBridge {
        val actions = mutableListOf<String>()
        override suspend fun initialize() {}
        /**
         * The action is recorded before the optional failure is thrown, so a failing call still
         * shows up in actions.
         */
        override suspend fun performAction(action: String): Map<String, String> {
            actions += action
            failure?.let { throw it }
            // For the signup action the header value is "token-for-signup", which is the value the
            // first test expects.
            return mapOf("x-security-token" to "token-for-$action")
        }
    }

    /**
     * start() with no argument picks a free port, so no port is shared with other tests.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    /**
     * A new Retrofit is built for each call. The scalars converter reads the Call<String> body as
     * plain text, so no JSON is involved.
     */
    private fun api(authentication: AuthenticationBridge): Api =
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .client(OkHttpClient.Builder().addInterceptor(SecurityHeadersInterceptor(authentication)).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(Api::class.java)

    @Test
    fun securedCallCarriesHeadersForItsActionAndPlainCallNone() {
        server.enqueue(MockResponse().setBody("ok"))
        // One queued reply for each of the two calls, taken in order.
        server.enqueue(MockResponse().setBody("ok"))
        val authentication = FakeAuthentication()

        api(authentication).signUp().execute()
        // Both calls are synchronous, so the server records signup first and plain second.
        api(authentication).plain().execute()

        assertEquals("token-for-signup", server.takeRequest().getHeader("x-security-token"))
        assertNull(server.takeRequest().getHeader("x-security-token"))
        // A single recorded action shows that the plain call never reached performAction.
        assertEquals(listOf("signup"), authentication.actions)
    }

    @Test
    fun uninitializedClientSendsSecuredCallUnchanged() {
        server.enqueue(MockResponse().setBody("ok"))
        val authentication = FakeAuthentication(isInitialized = false)

        api(authentication).signUp().execute()

        assertNull(server.takeRequest().getHeader("x-security-token"))
        // An empty actions list shows that an uninitialized bridge is not asked for headers at
        // all.
        assertTrue(authentication.actions.isEmpty())
    }

    @Test(expected = IOException::class)
    fun failingHeaderGenerationFailsTheCallWithIOException() {
        // performAction throws an IllegalStateException. The call must still fail with an
        // IOException, which is what the expected attribute checks.
        api(FakeAuthentication(failure = IllegalStateException("no token"))).signUp().execute()
    }
}
