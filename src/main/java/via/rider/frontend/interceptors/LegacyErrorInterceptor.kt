/*
 * Inspects 401, 403 and 500 responses for an auth failure without consuming their body. The body
 * is decoded with a charset taken from a byte-order mark, from the content type, or else UTF-8,
 * and is then parsed as JSON. An AuthError while logged in, other than the change-password error
 * type, deletes the managed account, stores the error in the auth-error repository and starts a
 * logout. Every response is returned to the chain unchanged.
 */
package via.rider.frontend.interceptors

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import okio.BufferedSource
import okio.ByteString.Companion.decodeHex
import okio.Options
import org.json.JSONException
import org.json.JSONObject
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.use_case.LogOutUseCase
import via.rider.features.delete_account.repository.DeleteAccountRepository
import via.rider.frontend.error.AuthError
import via.rider.repository.AuthErrorRepositoryEntryPoint

/**
 * The order of these options must stay aligned with the indexes that readBomAsCharset maps to
 * charsets.
 */
private val UNICODE_BOMS = Options.of(
    "efbbbf".decodeHex(), // UTF-8
    "feff".decodeHex(), // UTF-16BE
    "fffe0000".decodeHex(), // UTF-32LE
    "0000feff".decodeHex(), // UTF-32BE
    "fffe".decodeHex() // UTF-16LE
)

/**
 * Okio's select consumes the matched mark and returns its index. It returns -1 and consumes
 * nothing when no mark matches, and then the given charset is used.
 */
@Throws(IOException::class)
private fun BufferedSource.readBomAsCharset(default: Charset): Charset =
    when (select(UNICODE_BOMS)) {
        0 -> Charsets.UTF_8
        1 -> Charsets.UTF_16BE
        2 -> Charsets.UTF_32LE
        3 -> Charsets.UTF_32BE
        4 -> Charsets.UTF_16LE
        -1 -> default
        else -> throw AssertionError()
    }

@Deprecated("Legacy error interceptor")
class LegacyErrorInterceptor() : Interceptor {

    /**
     * Compares errorType ignoring case. A missing errorType makes getString throw, which yields
     * false.
     */
    private fun isChangePasswordError(jsonObject: JSONObject): Boolean {
        return try {
            jsonObject.getString("errorType").equals("IncorrectIdentificationDetailsError", true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A user counts as logged in when the account data source holds a non-null value.
     */
    private fun isLoggedIn() = AccountDataSource.get().data.value != null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Responses with any other status skip the inspection.
        if (response.code == 401 || response.code == 403 || response.code == 500) {
            val source = response.body!!.source()
            // Reading from a peek leaves the original source unread, so whoever consumes the
            // response later still gets the whole body.
            val peekBody = source.peek()

            try {
                val contentType = response.body!!.contentType()
                // This charset is only the fallback, because a byte-order mark at the start of the
                // body takes precedence.
                val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                val json = JSONObject(peekBody.readString(peekBody.readBomAsCharset(charset)))
                if (json.has("error")) {
                    // The error field is compared to the string by equality, so a non-string value
                    // never matches.
                    if (json.get("error") == "AuthError" && isLoggedIn() && !isChangePasswordError(json)) {
                        // The errorMessage field becomes the AuthError message, while the message
                        // field becomes the error code.
                        val message = if (json.has("errorMessage")) {
                            json.get("errorMessage").toString()
                        } else {
                            null
                        }
                        val errorCode = if (json.has("message")) {
                            json.get("message").toString()
                        } else {
                            null
                        }
                        val authError = AuthError(errorCode, message)
                        // The account is deleted and the error is stored before the logout starts.
                        // The logout runs on the IO dispatcher, so intercept returns without
                        // waiting for it.
                        DeleteAccountRepository.instance.deleteManagedAccount()
                        AuthErrorRepositoryEntryPoint.getAuthErrorRepository()
                            .authError = authError
                        CoroutineScope(Dispatchers.IO).launch {
                            LogOutUseCase.getLogOutUseCase().execute(shouldSendLogoutRequest = true)
                        }
                    }
                }
            } catch (e: JSONException) {
                // Do nothing
            }
        }
        return response
    }
}
