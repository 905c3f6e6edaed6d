/*
 * Passes error bodies and request paths to ApiErrorParser.parseNetworkError and checks the class,
 * message, error name and extra fields of the error it returns. One test instead reads an auth
 * error body with Jackson directly.
 */
package via.rider.frontend.error

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.infra.frontend.error.APIError

/**
 * The error body of a failed call becomes the typed error that the error interceptor throws and the
 * request's error listener receives.
 */
@RunWith(RobolectricTestRunner::class)
class ApiErrorParserTest {

    @Test
    fun knownErrorTypeBecomesItsClassWithMessageTypeAndUuid() {
        val error = ApiErrorParser.parseNetworkError(
            "/ops/rider/ride/get",
            """{"error":"NoSuchRide","message":"No such ride","uuid":"u-1"}"""
        )

        assertTrue(error is NoSuchRide)
        // The message comes from the message field, frontendError from the error field and uuid
        // from the uuid field.
        assertEquals("No such ride", error.message)
        assertEquals("NoSuchRide", error.frontendError)
        assertEquals("u-1", error.uuid)
    }

    @Test
    fun authErrorKeepsTheRequestPathAndTheServerErrorMessage() {
        val error = ApiErrorParser.parseNetworkError(
            "/account/rider/get",
            """{"error":"AuthError","message":"TOKEN_EXPIRED","error_message":"Please log in again"}"""
        )

        assertTrue(error is AuthError)
        // The cast also smart-casts error for the lines after it.
        error as AuthError
        // apiPath comes from the path argument, not from the body.
        assertEquals("/account/rider/get", error.apiPath)
        assertEquals("Please log in again", error.errorMessage)
        assertEquals("TOKEN_EXPIRED", error.message)
    }

    @Test
    fun authErrorBodyIsReadIntoItsClassByTheJsonMapper() {
        // Any field that AuthError does not map is skipped, and the read shows error_message
        // reaching errorMessage without going through the parser.
        val error = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(
            """{"error":"AuthError","message":"TOKEN_EXPIRED","error_message":"Please log in again"}""",
            AuthError::class.java
        )

        assertEquals("TOKEN_EXPIRED", error.message)
        assertEquals("Please log in again", error.errorMessage)
    }

    @Test
    fun rideRequestRefusedIsReadAgainForItsUrl() {
        val error = ApiErrorParser.parseNetworkError(
            "/ops/rider/ride/request",
            """{"error":"RideRequestRefused","message":"Refused","url":"http://localhost/info","uuid":"u-2"}"""
        )

        assertTrue(error is RideRequestRefused)
        assertEquals("http://localhost/info", (error as RideRequestRefused).url)
    }

    @Test
    fun unknownErrorTypeKeepsItsName() {
        val error = ApiErrorParser.parseNetworkError("/x", """{"error":"SomethingNew","message":"New"}""")

        // Exact classes are compared, so an unknown name must give the base APIError, not a
        // subclass.
        assertEquals(APIError::class.java, error.javaClass)
        assertEquals("SomethingNew", error.frontendError)
        assertEquals("New", error.message)
    }

    @Test
    fun bodyThatIsNotJsonGivesABlankError() {
        // A body that is not JSON still yields an error object instead of an exception, with no
        // message and no error name.
        val error = ApiErrorParser.parseNetworkError("/x", "<html>Bad gateway</html>")

        assertEquals(APIError::class.java, error.javaClass)
        assertNull(error.message)
        assertNull(error.frontendError)
    }
}
