package via.rider.frontend.interceptors

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.response.GetAccountResponse
import via.rider.repository.AuthErrorRepositoryEntryPoint

/**
 * The legacy interceptor peeks at 401/403/500 bodies: an AuthError of a logged-in rider is recorded
 * for the auth handler, a failed password change is not, and the caller still reads the body.
 * Waits on: AccountDataSource, AuthErrorRepositoryEntryPoint, LogOutUseCase (base),
 * DeleteAccountRepository (features), and the app's Application for the Hilt entry points.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyErrorInterceptorTest {

    private val server = MockWebServer().apply { start() }
    private val client = OkHttpClient.Builder().addInterceptor(LegacyErrorInterceptor()).build()

    @Before
    fun logIn() {
        val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        AccountDataSource.get().updateAccount(mapper.readValue("{}", GetAccountResponse::class.java))
        AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError = null
    }

    @After
    fun tearDown() = server.shutdown()

    private fun call(body: String): String {
        server.enqueue(MockResponse().setResponseCode(401).setBody(body))
        return client.newCall(Request.Builder().url(server.url("/ops/rider/ride/get")).build()).execute().body!!.string()
    }

    @Test
    fun authErrorIsRecordedAndBodyStillReadable() {
        val body = """{"error":"AuthError","message":"expired","errorMessage":"Please log in"}"""

        assertEquals(body, call(body))
        assertEquals("Please log in", AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError!!.errorMessage)
    }

    @Test
    fun failedPasswordChangeDoesNotEndTheSession() {
        call("""{"error":"AuthError","errorType":"IncorrectIdentificationDetailsError"}""")

        assertNull(AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError)
    }
}
