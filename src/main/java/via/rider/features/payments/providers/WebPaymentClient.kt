package via.rider.features.payments.providers

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.builders.PaymentActivityBuilder
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.features.payments.errors.SkipPaymentForSignupException
import via.rider.features.payments.errors.WebPaymentException
import via.rider.features.payments.repository.WebVerificationRepository
import via.rider.frontend.entity.payment.BillingType
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PurchasePaymentInfo
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.ActivityActionListener
import via.rider.managers.HandlerHolder
import via.rider.util.ProfileUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Payment client that processes payments through a web-based verification flow.
 * Handles payment method addition and purchase flows via web verification.
 *
 * @property webPaymentRepository Repository for web verification operations
 */
class WebPaymentClient(
    private val webPaymentRepository: WebVerificationRepository
) : PaymentClient {
    /**
     * The holder is a process-wide singleton, so only one pending web flow can receive a result at
     * a time; starting a second flow replaces the first flow's handler.
     */
    private val handlerHolder = HandlerHolder.getInstance()

    companion object {
        // The logger is tagged with the PaymentClient interface rather than this class.
        private val logger = ViaLogger.getLogger(PaymentClient::class.java)
    }

    override fun getProviderType(): PaymentProviderType = PaymentProviderType.WEB_PAYMENT_CLIENT

    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType =
        PaymentFlowType.WEB_PROCESSOR

    /**
     * Initiates a payment method addition flow through web verification.
     * Opens a web page for the user to complete payment method setup.
     */
    suspend fun startWebPaymentFlowForAddPaymentMethod(
        activity: FragmentActivity,
        stage: String,
        canSkipBillingOnWeb: Boolean
    ): PaymentMethodForInit {
        // The backend call runs before any UI is shown, so a failed request leaves nothing on
        // screen.
        val verification = requestWebVerification(stage)
        val webUrl = verification.url

        // A null or empty URL is rejected here so the payment activity is never opened without a
        // page to load.
        if (webUrl.isNullOrEmpty()) {
            throw WebPaymentException("web url is not valid")
        }

        val result = launchWebVerification(activity, verification, canSkipBillingOnWeb)
        return PaymentMethodForInit(
            result.paymentMethodType,
            result.token
        )
    }

    /**
     * Requests web verification from the backend for the specified stage.
     */
    private suspend fun requestWebVerification(
        stage: String,
        extraTicketsData: Map<String, String>? = null,
        paymentDetails: PurchasePaymentInfo? = null
    ): WebVerificationResponse {
        return webPaymentRepository.verify(
            stage = stage,
            paymentDetails = paymentDetails,
            extraDetails = extraTicketsData
        )
    }

    /**
     * Launches the web verification UI and waits for user completion.
     *
     * @param activity The FragmentActivity to launch from
     * @param verification The web verification response containing the URL
     * @param canSkipBillingOnWeb Whether billing can be skipped on web
     * @return WebPaymentResult containing token and payment method type
     */
    private suspend fun launchWebVerification(
        activity: FragmentActivity,
        verification: WebVerificationResponse,
        canSkipBillingOnWeb: Boolean = false
    ): WebPaymentResult = suspendCancellableCoroutine { continuation ->
        val viaActivity = activity as? ViaRiderBaseActivity
        // The payment activity reports its outcome through the shared handler
        handlerHolder.setHandler(createPaymentCallback(continuation))

        // The handler is installed before the activity starts, so a result that arrives
        // immediately still finds it.
        val intent = createVerificationIntent(activity, verification, canSkipBillingOnWeb)
        // If the activity is not a ViaRiderBaseActivity, nothing is launched and the coroutine
        // stays suspended until it is cancelled.
        viaActivity?.startActivityForResultDefault(intent, 14)
    }

    /**
     * Creates an intent to launch the payment activity with the verification URL.
     */
    private fun createVerificationIntent(
        activity: FragmentActivity,
        verification: WebVerificationResponse,
        canSkipBillingOnWeb: Boolean
    ): Intent {
        val intentBuilder = PaymentActivityBuilder()
            .setActivity(activity as? ViaRiderBaseActivity)
            .setWebVerificationResponse(verification)
            .setAccessFromScreen(AccessFromScreenEnum.Billing)

        // The persona id is attached only when an active persona exists; otherwise the intent
        // carries none.
        ProfileUtils.getActivePersona()?.personaId?.let { personaId ->
            intentBuilder.setPersonaId(personaId.toLong())
        }

        // Skipping is offered only when the caller allows it; otherwise the builder keeps its own
        // billing type.
        if (canSkipBillingOnWeb) {
            intentBuilder.setBillingType(BillingType.OPTIONAL)
            intentBuilder.setSkipBilling(true)
        }

        return intentBuilder.build()
    }

    /**
     * Creates a callback to handle payment flow results.
     */
    private fun createPaymentCallback(
        continuation: CancellableContinuation<WebPaymentResult>
    ): ActivityActionListener {
        return PaymentResultCallback(continuation)
    }


    class PaymentResultCallback(
        private val continuation: CancellableContinuation<WebPaymentResult>
    ) : ActivityActionListener {

        override fun onActionTriggered(
            activity: ViaRiderBaseActivity?,
            token: String?,
            paymentMethodType: String?,
            isSkipPressed: Boolean,
            progressLayout: View?,
            analyticsAttr: String?
        ) {
           // A skip ends the flow with SkipPaymentForSignupException, so callers can tell it apart
           // from a cancel.
           if (isSkipPressed){
                val exception = SkipPaymentForSignupException()
                // The isActive check stops a second resume on a cancelled or already finished
                // continuation, which would throw.
                if (continuation.isActive) {
                    continuation.resumeWithException(exception)
                }
            } else {
                // The raw type string from the web page is mapped here; token and type are passed
                // through even when null.
                val paymentMethodType = PaymentMethodType.forValue(paymentMethodType)
                val result = WebPaymentResult(
                    token = token,
                    paymentMethodType = paymentMethodType
                )

                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }
        }

        /**
         * Backing out of the payment page surfaces as PaymentCancelFlowException rather than as an
         * empty result.
         */
        override fun onCancelled() {
            val exception = PaymentCancelFlowException()
            if (continuation.isActive) {
                continuation.resumeWithException(exception)
            }
        }
    }

    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        // The web page decides whether a method is usable, so this client always throws here.
        throw GeneralPaymentException("canAddPaymentMethod is handle internally in the webview, should not be called")
    }

    /**
     * Initiates a purchase flow through web verification.
     * Opens a web page for the user to complete the payment.
     */
    suspend fun startWebPaymentFlowPurchase(
        activity: FragmentActivity,
        stage: String,
        extraTicketsData: Map<String, String>?,
        paymentDetails: PurchasePaymentInfo?
    ): NonceDetails {
        val verification = requestWebVerification(
            stage = stage,
            extraTicketsData = extraTicketsData,
            paymentDetails = paymentDetails
        )

        val webUrl = verification.url
        if (webUrl.isNullOrEmpty()) {
            throw WebPaymentException("web url is not valid")
        }

        // Purchases never pass canSkipBillingOnWeb, so the default of false applies and skipping
        // is not offered.
        val result = launchWebVerification(
            activity = activity,
            verification = verification
        )

        return NonceDetails(
            result.token,
            result.paymentMethodType
        )
    }
}
