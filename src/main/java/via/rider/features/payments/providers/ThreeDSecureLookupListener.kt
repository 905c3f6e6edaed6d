package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.ThreeDSecureResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.model.payments.ThreeDsAnalyticsLogger

/**
 * Listener for the 3D Secure lookup step.
 * Records whether 3D Secure is needed, then continues the verification with the lookup result;
 * a lookup error is reported and fails the continuation.
 *
 * @param analyticsLogger Records whether 3D Secure is needed.
 * @param client The BraintreePaymentClient instance.
 * @param activity The host activity for the verification.
 * @param request The 3D Secure request being verified.
 * @param action The payment action for error reporting.
 * @param continuation Resumed with the error when the lookup fails.
 */
internal class ThreeDSecureLookupListener(
    private val analyticsLogger: ThreeDsAnalyticsLogger,
    private val client: BraintreePaymentClient,
    private val activity: FragmentActivity,
    private val request: ThreeDSecureRequest,
    private val action: PaymentAction,
    private val continuation: Continuation<String>
) : ThreeDSecureResultCallback {
    override fun onResult(result: ThreeDSecureResult?, e: Exception?) {
        val lookupResult = result?.tokenizedCard
        val threeDSecureLookup = lookupResult?.threeDSecureInfo
        // Any missing link in the result chain counts as "not needed" rather than an error, so the
        // analytics flag is always set.
        val threeDsNeeded = if (result != null && lookupResult != null && threeDSecureLookup != null) {
            threeDSecureLookup.isLiabilityShiftPossible
        } else false

        BraintreePaymentClient.logger.debug("get3dSecureNonce, threeDsNeeded=$threeDsNeeded, result=$result")
        // Set before branching so the flag is recorded even when the lookup itself failed.
        analyticsLogger.setNeeds3ds(threeDsNeeded)

        // A non-null result wins even if an error is also passed; the continuation is then left
        // for the verification listener to resume.
        if (result != null) {
            client.threeDSecureClient.continuePerformVerification(activity, request, result)
        } else if (e != null) {
            client.reportPaymentError(
                e,
                PaymentProviderType.BRAINTREE,
                action
            )
            continuation.resumeWithException(e)
        }
    }
}
