/*
 * Builds an analytics event for a failed or timed-out API call, passing the operational consent
 * type to its base class. During init, each optional argument that is non-null becomes one string
 * entry in the inherited parameters map, and absent arguments add no key. The constructor is
 * private, so callers go through the factory object: one method covers a bare client-side
 * throwable, and the other takes every field.
 */
package via.rider.features.common.analytics

import android.text.TextUtils
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.infra.frontend.CallState
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.sdk.consentmanager.ConsentType

class ResponseErrorEvent private constructor(
    url: String,
    isServerError: Boolean,
    errorMessage: String? = null,
    throwable: Throwable? = null,
    callState: CallState? = null,
    httpStatus: Int? = null,
    failReason: String? = null,
    sentTimestamp: Long? = null,
    uuid: String? = null,
    failureInvestigation: RequestFailureInvestigation? = null,
    retryCount: Int? = null
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    companion object {
        private val logger = ViaLogger.getLogger(ResponseErrorEvent::class.java)
    }

    override fun getName() = "response_error_or_timeout"

    init {
        // This stamps the moment the event is built. The time the request went out is recorded
        // separately as request_sent_ts.
        parameters["client_ts"] = System.currentTimeMillis().toString()
        parameters["api_call"] = url
        errorMessage?.let { parameters["error_message"] = it }
        // The flag is written as the strings "True" or "False", not as a Kotlin boolean.
        parameters["error_origin_is_server"] = if (isServerError) "True" else "False"
        callState?.let {
            parameters["http_call_state"] = it.name
            // The warning is logged only when a call state is known.
            logger.warning("sendErrorEvent Api $url failed at ${it.name}")
        }
        httpStatus?.let { parameters["http_status_code"] = it.toString() }
        failReason?.let { parameters["fail_reason"] = it }
        sentTimestamp?.let { parameters["request_sent_ts"] = it.toString() }
        // Both a null uuid and an empty one leave the key out.
        uuid?.let { if (!TextUtils.isEmpty(it)) parameters["uuid"] = it }
        failureInvestigation?.let {
            parameters["has_connectivity"] = it.hasConnectivity().toString()
            // For originClass "Api" and originMethod "fetch", this stores "Api.fetch".
            parameters["place_in_code"] = "${it.originClass}.${it.originMethod}"
        }
        retryCount?.let { parameters["retry_count"] = it.toString() }

        // The exception is recorded with toString(), which gives the class name and message. Only
        // the direct cause is added, not any deeper causes in the chain.
        throwable?.let {
            parameters["exception"] = it.toString()
            it.cause?.let { cause -> parameters["exception_cause"] = cause.toString() }
        }
    }

    object ResponseErrorEventFactory {
        /**
         * A bare throwable is always counted as a client-side failure, and every other field is
         * left unset.
         */
        @JvmStatic
        fun createForThrowable(url: String, throwable: Throwable) = ResponseErrorEvent(
            url = url,
            isServerError = false,
            throwable = throwable
        )

        @JvmStatic
        fun create(
            url: String,
            isServerError: Boolean,
            errorMessage: String?,
            throwable: Throwable?,
            callState: CallState?,
            httpStatus: Int?,
            failReason: String?,
            sentTimestamp: Long?,
            uuid: String?,
            failureInvestigation: RequestFailureInvestigation?,
            retryCount: Int?
        ) = ResponseErrorEvent(
            url,
            isServerError,
            errorMessage,
            throwable,
            callState,
            httpStatus,
            failReason,
            sentTimestamp,
            uuid,
            failureInvestigation,
            retryCount
        )
    }
}
