/*
 * Sends requests through an OkHttp client holding a HeadersInterceptor with stubbed city, tenant,
 * credential, user agent and authentication inputs, and reads the headers MockWebServer received.
 * A second interceptor placed after it records the read timeout the chain carries, so the last
 * test can see a timeout taken from a saved rider configuration.
 */
package via.rider.frontend.interceptors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.features.authentication.AuthenticationBridge
import via.rider.features.city.CityManager
import via.rider.features.tenant.TenantIdSource
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.managers.AppSettings
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.ApplicationUtils

/**
 * Requests to the session-token servers carry the rider's authorization and id (and "bfm" ones the
 * place-search session token); every request carries the tenant, a request id and the user agent,
 * and the internal "timeout" header never leaves the device.
 */
@RunWith(RobolectricTestRunner::class)
class HeadersInterceptorTest {

    /**
     * The server starts when the test instance is built, so each test has its own server, which
     * tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val credentials = CredentialsRepository(context, null)
    private var readTimeoutMillis = 0
    /**
     * Interceptors run in the order they are added, so the recorder sees the chain after
     * HeadersInterceptor has set its timeout.
     */
    private val client = OkHttpClient.Builder().addInterceptor(
        HeadersInterceptor(
            context,
            object : CityManager {
                override fun getCurrentCityInfo(): CityDetails? = null
                override fun setCityInfo(cityInfo: CityDetails?) {}
                override fun getCityInfoFlow(): StateFlow<CityDetails?> = MutableStateFlow(null)
                override fun isValid() = false
            },
            object : TenantIdSource { override val tenantId = "tenant-1" },
            credentials,
            UserAgentManager("Rider", "4.12", "14", "Pixel", "1.0"),
            HeadersInterceptorAnalyticsHandler(),
            object : AuthenticationBridge {
                override val isInitialized = false
                override suspend fun initialize() {}
                override suspend fun performAction(action: String) = emptyMap<String, String>()
            },
        )
    ).addInterceptor { chain -> readTimeoutMillis = chain.readTimeoutMillis(); chain.proceed(chain.request()) }.build()

    /**
     * Property initializers and this block run in declaration order, so credentials are saved
     * after the client is built and before any test sends.
     */
    init {
        AppSettings.getInstance(context)
        credentials.saveCredentials(42L, "auth-token")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues an empty JSON response so the call completes, sends with a timeout header of 5000,
     * closes the response and returns the request as the server recorded it.
     */
    private fun send(path: String) = server.run {
        enqueue(MockResponse().setBody("{}"))
        client.newCall(Request.Builder().url(url(path)).header("timeout", "5000").build()).execute().close()
        // takeRequest blocks until the server holds the request, so its headers are complete when
        // read.
        takeRequest()
    }

    @Test
    fun sessionServerRequestCarriesSessionHeaders() {
        val recorded = send("/layers/v1/map")

        // Rider id 42 and token auth-token are the values saved in init.
        assertEquals("auth-token", recorded.getHeader("authorization"))
        assertEquals("42", recorded.getHeader("x-via-rider-id"))
        assertNotNull(recorded.getHeader("x-client-device-id"))
        assertEquals("tenant-1", recorded.getHeader("x-via-tenant"))
        assertNotNull(recorded.getHeader("x-request-id"))
        // The user agent is built from the first argument, the fifth after a slash, the second
        // after OkHttp/, the third after Android and the fourth after the semicolon.
        assertEquals("Rider/1.0 OkHttp/4.12 (Android 14; Pixel)", recorded.getHeader("User-Agent"))
        // The timeout header that send adds is absent from what the server received.
        assertNull(recorded.getHeader("timeout"))
        assertEquals(ApplicationUtils.getInstance(context).sessionToken, send("/bfm/v1/search").getHeader("session-token"))
    }

    @Test
    fun otherServerRequestCarriesNoSessionHeaders() {
        val recorded = send("/ops/rider/ride/get")

        // An /ops path gets neither authorization nor rider id, while the tenant header is still
        // added.
        assertNull(recorded.getHeader("authorization"))
        assertNull(recorded.getHeader("x-via-rider-id"))
        assertEquals("tenant-1", recorded.getHeader("x-via-tenant"))
    }

    @Test
    fun fetchedConfigurationSetsTheTimeoutOfItsApi() {
        // The saved configuration gives /ops/rider/ride/get a timeout of 3, which the recorder
        // reads as 3 × 1000 = 3000 ms.
        LocalRiderConfigurationRepositoryEntrypoint.get(context).save(ObjectMapper().readValue(
            """{"show_next_rides":false,"app_configurations":{"apis":[{"name":"/ops/rider/ride/get","timeout":3}]}}""",
            GetRiderConfigurationResponse::class.java
        ))
        server.enqueue(MockResponse().setBody("{}"))
        // This request goes out without the timeout header that send adds.
        client.newCall(Request.Builder().url(server.url("/ops/rider/ride/get")).build()).execute().close()

        assertEquals(3000, readTimeoutMillis)
    }
}
