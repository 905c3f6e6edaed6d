package via.rider.features.payments.providers

import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Listener for Google Pay availability check.
 * Resumes the continuation with whether Google Pay is ready on this device.
 * On error, defaults to false (Google Pay not available).
 *
 * @param continuation The cancellable continuation to resume with the result.
 */
internal class GooglePayAvailabilityListener(
    private val continuation: CancellableContinuation<Boolean>
) : GooglePayIsReadyToPayCallback {
    /**
     * Never fails the caller: an error is logged and treated as "not ready", so callers just hide
     * Google Pay.
     */
    override fun onResult(isReadyToPay: Boolean, error: Exception?) {
        if (error != null) {
            BraintreePaymentClient.logger.warning("Error checking Google Pay availability: $error", error)
            continuation.resume(false)
        } else {
            continuation.resume(isReadyToPay)
        }
    }
}
