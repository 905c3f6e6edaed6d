/*
 * Turns the callback-based web verification request into the suspend function verify. The request
 * is built with current client info, city id and device locale, and the listener pair resumes the
 * shared continuation with the response or with the APIError. Only the response listener checks
 * that the caller is still waiting before it resumes.
 */
package via.rider.features.payments.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager
import via.rider.frontend.entity.purchase.PurchasePaymentInfo
import via.rider.frontend.request.GetWebVerificationDetailsRequest
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.utils.LocaleUtils
import via.rider.util.DeviceInfo

class WebVerificationRepositoryImpl(
    private val clientUtil: DeviceInfo,
    private val cityManager: CityManager
) : WebVerificationRepository {
    /**
     * Declared with a nullable parameter; the cast on resume widens the continuation so that value
     * can be forwarded unchanged.
     */
    private class WebVerificationResponseListener(
        private val continuation: CancellableContinuation<WebVerificationResponse>
    ) : ResponseListener<WebVerificationResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(response: WebVerificationResponse?) {
            check(continuation is CancellableContinuation<*>) { "Must use suspendCancellableCoroutine instead of suspendCoroutine" }
            // resume only while the caller still waits; a null response is passed on unchecked
            if (continuation.isActive) {
                (continuation as CancellableContinuation<WebVerificationResponse?>).resume(response)
            }
        }
    }

    private class WebVerificationErrorListener(
        private val continuation: CancellableContinuation<WebVerificationResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    override suspend fun verify(
        stage: String,
        paymentDetails: PurchasePaymentInfo?,
        extraDetails: Map<String, String>?
    ): WebVerificationResponse {
        // The locale is read from the application instance on every call. The error listener is
        // passed before the response listener here, the reverse of the order used by the payment
        // requests, so any change to the argument order must keep the two matched to their
        // positions.
        return suspendCancellableCoroutine { continuation ->
            GetWebVerificationDetailsRequest(
                clientUtil.createClientInfo(),
                null,
                cityManager.getCityId(),
                stage,
                extraDetails,
                LocaleUtils.getLocale(ViaRiderApplication.getInstance().applicationContext),
                paymentDetails,
                WebVerificationErrorListener(continuation),
                WebVerificationResponseListener(continuation)
            ).send()
        }
    }
}
