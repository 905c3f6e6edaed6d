/*
 * Records failed calls in analytics and turns unusable responses into IOExceptions. A network
 * failure is logged with status 0 and rethrown. A response whose URL doesn't contain the
 * configured server base URL passes through. Otherwise a successful response must start with a
 * JSON object, checked on its first 64 bytes, or it is closed and an exception is thrown. An
 * unsuccessful response goes through auth-error logout handling, is parsed into an APIError, is
 * logged, and is then closed and thrown as an IOException.
 */
package via.rider.frontend.interceptors

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import kotlin.time.measureTimedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.use_case.LogOutUseCase
import via.rider.features.common.analytics.ResponseErrorEvent
import via.rider.features.delete_account.repository.DeleteAccountRepository
import via.rider.frontend.error.ApiErrorParser
import via.rider.frontend.error.AuthError
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.managers.AppSettings
import via.rider.repository.AuthErrorRepositoryEntryPoint
import via.rider.repository.IsInLogoutFlowRepository

class NewErrorInterceptor(
    private val settingsManager: AppSettings,
    private val isInLogoutFlowRepository: IsInLogoutFlowRepository,
) : Interceptor {

    companion object {
        /**
         * Enough bytes to see the first non-blank character of a successful body without copying
         * all of it.
         */
        private const val PARTIAL_BODY_PEEK_BYTES = 64L
    }

    private val logger = ViaLogger.getLogger(NewErrorInterceptor::class.java)

    /**
     * A body that doesn't parse as a JSON object returns early, so HTML or empty error pages never
     * trigger a logout.
     */
    private fun handleAuthErrorIfRequired(responseCode: Int, responseBody: String) {
        val jsonObject = try {
            JSONObject(responseBody)
        } catch (e: Exception) {
            return
        }

        if (responseCode in listOf(500, 403, 401)) {
            if (jsonObject.has("error") && jsonObject.get("error") == "AuthError" && isLoggedIn() && !isChangePasswordError(
                    jsonObject
                )
            ) {
                // The first argument comes from the message field and the second from
                // errorMessage.
                val authError = AuthError(
                    if (jsonObject.has("message")) {
                        jsonObject.get("message").toString()
                    } else {
                        null
                    },
                    if (jsonObject.has("errorMessage")) {
                        jsonObject.get("errorMessage").toString()
                    } else {
                        null
                    },
                )
                DeleteAccountRepository.instance.deleteManagedAccount()
                AuthErrorRepositoryEntryPoint.getAuthErrorRepository()
                    .authError = authError
                // The logout is launched on the IO dispatcher, and the interceptor does not wait
                // for it.
                CoroutineScope(Dispatchers.IO).launch {
                    LogOutUseCase.getLogOutUseCase().execute(shouldSendLogoutRequest = true)
                }
            }
        }
    }

    private fun isChangePasswordError(jsonObject: JSONObject): Boolean {
        return try {
            jsonObject.getString("errorType").equals("IncorrectIdentificationDetailsError", true)
        } catch (e: Exception) {
            false
        }
    }

    private fun isLoggedIn() = AccountDataSource.get().data.value != null

    /**
     * This is a case-insensitive substring check, so the base URL counts wherever it appears in
     * the full URL, including its query.
     */
    private fun isViaRequest(request: Request): Boolean {
        val requestUrl = request.url.toString()
        val baseUrlFromManager = settingsManager.serverBaseUrl
        return requestUrl.contains(baseUrlFromManager, ignoreCase = true)
    }

    @Suppress("LongParameterList")
    private fun logRequestErrorToAnalytics(
        sentTs: Long,
        encodedPath: String,
        httpStatus: Int,
        throwable: Throwable?,
        apiError: APIError?
    ) {
        // Errors raised while a logout is in progress are not reported.
        val isInLogoutFlow = isInLogoutFlowRepository.isInLogoutFlow()
        if (isInLogoutFlow) {
            return
        }
        // A null or empty APIError message is sent as the literal text "null".
        val additionalInfo = apiError?.message?.ifEmpty { "null" } ?: "null"
        val type =
            when {
                // For example, an APIError with an empty frontendError gives "Other", a timeout
                // with no APIError gives "Timeout", and any other throwable gives "Other".
                apiError != null -> if (apiError.frontendError.isNullOrEmpty()) "Other" else apiError.frontendError
                throwable is SocketTimeoutException -> "Timeout"
                else -> "Other"
            }

        ResponseErrorEvent.ResponseErrorEventFactory.create(
            encodedPath,
            apiError != null,
            additionalInfo,
            throwable,
            null,
            httpStatus,
            type,
            sentTs,
            apiError?.uuid ?: "",
            null,
            null
        ).track()
    }

    @Throws(IOException::class)
    private fun peekResponseBody(response: Response, limitBytes: Long = 0L): String {
        val measuredValue = measureTimedValue {
            val peekedBody = if (limitBytes == 0L) {
                response.peekBody(Long.MAX_VALUE)
            } else {
                response.peekBody(limitBytes)
            }
            val mediaType = response.header("Content-Type")?.toMediaTypeOrNull()
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header or its charset is absent.
            val charset = mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            peekedBody.source().buffer.readString(charset)
        }
        val message =
            "peekResponseBody(); path: ${response.request.url.encodedPath}; limitBytes: $limitBytes; consumed string length: ${measuredValue.value.length}; executionTime: ${measuredValue.duration.inWholeMilliseconds}ms"
        // The decoded length and the time taken are logged at verbose level for each peek.
        logger.verbose(message)
        return measuredValue.value
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The timestamp is taken before proceeding, so it marks when the request was sent.
        val sentTs = System.currentTimeMillis()
        val encodedPath = chain.request().url.encodedPath
        val infraLayerResponse = try {
            chain.proceed(chain.request())
        } catch (throwable: Throwable) {
            // Exceptions from the chain have no response, so they are reported with status 0 and
            // then rethrown unchanged.
            logRequestErrorToAnalytics(sentTs, encodedPath, 0, throwable, null)
            throw throwable
        }
        val isViaRequest = isViaRequest(chain.request())
        if (!isViaRequest) return infraLayerResponse // We don't check non-via requests.

        val peekStringed = peekResponseBody(infraLayerResponse, PARTIAL_BODY_PEEK_BYTES)
        return if (infraLayerResponse.isSuccessful) {
            // Leading whitespace is trimmed first. A body such as "  {..." passes, while "[...]"
            // or an empty body leads to the exception.
            if (peekStringed.trim().startsWith("{")) {
                infraLayerResponse
            } else {
                val fullBodyString = peekResponseBody(infraLayerResponse)
                logger.error(
                    String.format(
                        Locale.getDefault(),
                        "Response is not JSON object: %s",
                        fullBodyString,
                    ),
                )
                // The response is closed here because it is never returned to the caller.
                infraLayerResponse.close()
                throw IOException("Response is not JSON object")
            }
        } else {
            // The full body is needed here, since the auth check and the error parser both read
            // the complete JSON.
            val fullBodyString = peekResponseBody(infraLayerResponse)
            handleAuthErrorIfRequired(infraLayerResponse.code, fullBodyString)
            val apiError = ApiErrorParser.parseNetworkError(encodedPath, fullBodyString)
            logRequestErrorToAnalytics(sentTs, encodedPath, infraLayerResponse.code, null, apiError)
            infraLayerResponse.close()
            // The parsed APIError is passed to IOException as its argument, after the response has
            // been closed.
            throw IOException(apiError)
        }
    }
}
