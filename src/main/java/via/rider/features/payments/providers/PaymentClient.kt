package via.rider.features.payments.providers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.core.JsonProcessingException
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.frontend.entity.creditcard.EncryptedCardDetails
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderClientData
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.PaymentMethodNotSupportedException
import via.rider.model.payments.PaymentRequest
import via.rider.model.payments.SepaPaymentMethod
import via.rider.model.payments.ThreeDsAnalyticsLogger

/**
 * Interface for payment clients which fetch the needed payment info from the provider's SDK
 */
interface PaymentClient {

    fun getProviderType(): PaymentProviderType

    fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType

    /**
     * The default carries only the email; the other two fields are null.
     */
    fun createPaymentMethodInfo(email: String?): PaymentProviderClientData {
        return PaymentProviderClientData(email, null, null)
    }

    /**
     * The purpose of this function is to acquire the PaymentNonce using for normal PaymentMethods that utilize the Nonce flow.
     * E.g.: BrainTree, MOBPayment.
     *
     * A Nonce is a one-time token of sensitive information that will be used in the client for updating a customer’s payment method.
     *
     *
     * @param paymentMethodInfo the payment method info of the asked payment method
     * @param paymentMethodType the payment method type for which it is asked the payment nonce
     * @param creditCard if the paymentMethodType is [PaymentMethodType.BRAINTREE_CC] or
     * [PaymentMethodType.BRAINTREE_CC_ECOMMERCE] then the customer credit card provided in the UI.
     * @param activity the caller activity.
     * @param sepaPaymentMethod method is for pasing additional information that would be needed for SEPA method creation
     */
    @Throws(JsonProcessingException::class)
    suspend fun getPaymentNonce(
        paymentMethodInfo: PaymentMethodInfo,
        paymentMethodType: PaymentMethodType,
        creditCard: CreditCardForm?,
        activity: FragmentActivity,
        paymentClientDataResult: PaymentClientDataResult?,
        sepaPaymentMethod: SepaPaymentMethod?
    ): String {
        // Default for clients without a nonce flow: it logs and throws
        // PaymentMethodNotSupportedException, so callers must route only nonce-capable method
        // types here.
        logger.warning("getPaymentNonce, payment method ${paymentMethodType.paymentMethodName}, is not supported nonce or not implemented")
        throw PaymentMethodNotSupportedException()
    }

    /**
     * Checks whether the client can use the supplied payment method
     *
     * @param paymentMethodType the payment method type for which it is asked the payment nonce
     * @param paymentMethodInfo the payment method info of the asked payment method
     * @return true if client can use the payment method, false otherwise.
     */
    suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean

    /**
     * Builds the nonce for a payment, running 3DS verification when the client supports and
     * requires it.
     */
    suspend fun getVerifiedNonceForPayment(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        paymentClientDataResult: PaymentClientDataResult,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?
    ): NonceDetails {
        logger.debug("Creating payment session for paymentMethodType: $paymentMethodType")
        var nonce: String? = null
        // A nonce is created only when the method type requires one and a provider type was given;
        // otherwise it stays null and is passed on as is.
        if (paymentMethodType.isNoncePaymentRequired && paymentProviderType != null) {
            nonce = createNonce(activity, paymentRequest, paymentMethodType, paymentClientDataResult)
        }

        // Verify with 3DS if needed. If not required, return the nonce immediately.
        if (this !is PaymentNonceProvider) {
            return NonceDetails(nonce, paymentMethodType)
        }

        // The default requires3dsVerification returns false, so a provider must override it to
        // enter the 3DS branch.
        val require3ds = requires3dsVerification(paymentMethodType)
        if (!require3ds) {
            return NonceDetails(nonce, paymentMethodType)
        } else {
            logger.debug("Verifying with 3ds for paymentMethodType: $paymentMethodType")

            // On the 3DS path the nonce comes from createNonce when one was made, otherwise from
            // paymentClientDataResult; if both are null this throws a NullPointerException before
            // fetchNonce runs.
            val rawNonce = nonce ?: paymentClientDataResult.nonce!!
            // The returned value replaces the raw nonce, so the NonceDetails holds the verified
            // nonce, not the one from createNonce.
            nonce = fetchNonce(
                activity,
                rawNonce,
                paymentClientDataResult,
                paymentAction,
                purchaseId,
                paymentMethodType
            )

            return NonceDetails(nonce, paymentMethodType)
        }
    }

    /**
     * Check whether a nonce from the payment provider needs to be 3ds-verified
     * @param paymentMethodType for which the client nonce is checked
     * @return true if client nonce should be checked by 3DS
     */
    suspend fun requires3dsVerification(paymentMethodType: PaymentMethodType): Boolean = false

    /**
     * Generate the ThreeDsAnalyticsLogger that will be used to log the threeDS flow
     * @param paymentAction the payment action which can be Payment / PaymentMethodUpdate
     * @param purchaseId the purchase id for the payment
     * @param paymentMethodType the payment method used for the payment which can be SEPA / MAESTRO etc.
     * @return [ThreeDsAnalyticsLogger] - an object to be used for logging 3DS analytics
     */
    fun createThreeDsLogger(
        paymentAction: PaymentAction,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType,
        paymentMethodType: PaymentMethodType?
    ): ThreeDsAnalyticsLogger {
        return ThreeDsAnalyticsLogger().apply {
            setAction(paymentAction)
            setProvider(paymentProviderType)
            setTransactionId(purchaseId)
            // A null method type is recorded as an empty name.
            setPaymentMethod(paymentMethodType?.name ?: "")
        }
    }

    /**
     * Fetch a client token (used for e.g. BrainTree)
     *
     * IMPORTANT: Must be called before [getPaymentNonce]
     *
     * @param paymentMethodType for which the client token is requested
     * @param context for fetching client token, e.g Apple Pay or Google Pay clients
     */
    suspend fun fetchClientToken(
        paymentMethodType: PaymentMethodType,
        context: Context
    ): String? = null

    /**
     * Device data the provider collects for risk checks; null when the provider collects none.
     */
    suspend fun getDeviceData(paymentMethodType: PaymentMethodType, context: Context): String? = null

    /**
     * The purpose of this function is to securely encrypt customer payment method data like credit card details.
     *
     * This is part of the One-Step Payment flow and signifies that the payment will get _SUCCESS_ final status
     * if the payment is successfull. Use this flag for flows that require explicit buyer consent, e.g. for subscriptions.
     *
     * Encrypted data is a strongly encrypted string which will be used in e.g. event stream to initiate the payment.
     *
     * @param activity used to open the NSS iframe
     * @param creditCard the customer credit card provided in the UI.
     * @param clientDataResult contains the data returned by SDK's initialization process
     */
    suspend fun encryptCard(
        activity: FragmentActivity?,
        creditCard: CreditCardForm?,
        clientDataResult: PaymentClientDataResult?
    ): EncryptedCardDetails {
        // Default for clients that do not encrypt cards; it always throws
        // PaymentMethodNotSupportedException.
        throw PaymentMethodNotSupportedException()
    }

    suspend fun createNonce(
        activity: FragmentActivity,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType?,
        clientDataResult: PaymentClientDataResult
    ): String {
        // Default for clients that do not create nonces; it always throws
        // PaymentMethodNotSupportedException, which reaches getVerifiedNonceForPayment callers
        // when a nonce is required.
        throw PaymentMethodNotSupportedException()
    }

    /**
     * One logger is shared by every implementation, since interface defaults have no state of
     * their own.
     */
    companion object {
        val logger: ViaLogger = ViaLogger.getLogger(PaymentClient::class.java)
    }
}
