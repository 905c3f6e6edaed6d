/*
 * Confirms Stripe setup intents for card, PayPal and SEPA payment methods and turns the launcher's
 * callback into a suspending result. The constructor builds a PaymentLauncher from the app's
 * Stripe configuration and registers onPaymentResult as its callback. getPaymentNonce stores the
 * coroutine continuation and the setup intent id, builds confirm params for the method type, then
 * calls confirm. onPaymentResult later resumes that continuation with the stored id or an
 * exception and clears both fields, so these fields hold the state of one pending confirmation at
 * a time.
 */
package via.rider.features.payments.providers

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.Address
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.MandateDataParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentResult
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.MultiLegDetailsView
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.SepaPaymentMethod
import kotlin.coroutines.Continuation

class StripeV2PaymentClient(activity: FragmentActivity) : PaymentClient {

    private val logger = ViaLogger.getLogger(MultiLegDetailsView::class.java)
    /**
     * Stays null when construction fails; getPaymentNonce checks it before confirming.
     */
    private var paymentLauncher: com.stripe.android.payments.paymentlauncher.PaymentLauncher? = null
    /**
     * Set by getPaymentNonce and resumed, then cleared, by onPaymentResult.
     */
    private var continuation: Continuation<String>? = null
    /**
     * The value handed back on a completed confirmation; reset to "" after every result.
     */
    private var setupIntentId: String = ""

    init {
        // A failure here is only logged at debug level, so the client is still created and the
        // error reaches the caller later, from getPaymentNonce.
        try {
            val paymentConfiguration = PaymentConfiguration.getInstance(ViaRiderApplication.getInstance())
            paymentLauncher = com.stripe.android.payments.paymentlauncher.PaymentLauncher.create(
                activity,
                paymentConfiguration.publishableKey,
                paymentConfiguration.stripeAccountId,
                ::onPaymentResult
            )
        } catch (e: Exception) {
            logger.debug("can't initialize payment lanchuer: ${e.message}")
            logger.debug("stackTrace: ${e.stackTrace}")
        }

    }

    /**
     * Maps each launcher outcome onto the pending coroutine: Completed gives the stored setup
     * intent id, Canceled gives PaymentCancelFlowException, and Failed is reported and then
     * rethrown to the caller. The safe call means a result with no pending request resumes
     * nothing.
     */
    private fun onPaymentResult(paymentResult: PaymentResult) {
        when (paymentResult) {
            is PaymentResult.Completed -> {
                continuation?.resumeWith(Result.success(setupIntentId))
            }
            is PaymentResult.Canceled -> {
                continuation?.resumeWith(Result.failure(PaymentCancelFlowException()))
            }
            is PaymentResult.Failed -> {
                reportPaymentError(paymentResult.throwable, PaymentProviderType.STRIPE_V2, PaymentAction.ADD_PAYMENT_METHOD)
                continuation?.resumeWith(Result.failure(paymentResult.throwable))
            }
        }

        // Clearing after resuming keeps a later callback from resuming the same continuation a
        // second time, which a coroutine continuation does not allow.
        continuation = null
        setupIntentId = ""
    }

    override fun getProviderType(): PaymentProviderType
        = PaymentProviderType.STRIPE_V2

    /**
     * Card, PayPal and SEPA use the nonce flow; every other type, and null, gets NONE.
     */
    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType {
        return when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD, PaymentMethodType.PAYPAL, PaymentMethodType.SEPA -> PaymentFlowType.NONCE
            else -> PaymentFlowType.NONE
        }
    }

    /**
     * The answer depends only on the type: the three Stripe types give true, anything else or null
     * gives false.
     */
    override suspend fun canUsePaymentMethod(activity: FragmentActivity, paymentMethodType: PaymentMethodType?, paymentMethodInfo: PaymentMethodInfo): Boolean {
        return when (paymentMethodType) {
            PaymentMethodType.SEPA, PaymentMethodType.CREDIT_CARD, PaymentMethodType.PAYPAL -> true
            else -> false
        }
    }

    // Device data is only collected for PayPal
    override suspend fun getDeviceData(paymentMethodType: PaymentMethodType, context: Context): String? {
        if (paymentMethodType == PaymentMethodType.PAYPAL) {
            // Returns the client metadata id that the PayPal Magnes SDK collects for this context.
            return lib.android.paypal.com.magnessdk.MagnesSDK.getInstance().collect(context).paypalClientMetaDataId
        }
        return null
    }

    /**
     * The string this suspends for is the setup intent id, not a payment method token. Exceptions
     * thrown inside the block, such as a missing SEPA method, client secret or setup intent id,
     * reach the caller as the failure of this call.
     */
    override suspend fun getPaymentNonce(paymentMethodInfo: PaymentMethodInfo, paymentMethodType: PaymentMethodType,
        creditCard: CreditCardForm?, activity: FragmentActivity, paymentClientDataResult: PaymentClientDataResult?, sepaPaymentMethod: SepaPaymentMethod?)= suspendCancellableCoroutine<String> { cont ->

        // Resumed from onPaymentResult once the launcher reports the outcome
        continuation = cont

        // A null client secret is caught inside each builder, which throws GeneralPaymentException
        // before anything is sent.
        val confirmParams = when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD -> buildCreditCardParams(creditCard, paymentClientDataResult?.clientSecret)
            PaymentMethodType.PAYPAL -> buildPayPalParams(paymentClientDataResult?.clientSecret)
            PaymentMethodType.SEPA -> buildSepaParams(sepaPaymentMethod ?: throw GeneralPaymentException("sepaPaymentMethod is null"), paymentClientDataResult?.clientSecret)
            else -> throw GeneralPaymentException("${paymentMethodType.paymentMethodName} is not supported")
        }

        // This assignment runs before the launcher call, so a null id throws before any confirm
        // request is sent.
        setupIntentId = paymentClientDataResult?.setupIntentId ?: throw GeneralPaymentException("setupIntentId is null can't add payment method")

        // When the launcher failed to initialize, nothing is sent and the caller gets an error.
        val launcher = paymentLauncher ?: throw GeneralPaymentException("payment launcher is not initialized")
        launcher.confirm(confirmParams)

    }

    /**
     * Missing form fields pass null into the card builder. Expiry parts are parsed with toInt, so
     * "07" becomes 7 and a non-numeric value throws NumberFormatException.
     */
    private fun buildCreditCardParams(creditCard: CreditCardForm?, clientSecret: String?): ConfirmSetupIntentParams {
        val paymentMethodCardParams = PaymentMethodCreateParams.Card.Builder()
            .setNumber(creditCard?.cardNumber?.cardNumber)
            .setExpiryMonth(creditCard?.expiration?.month?.toInt())
            .setExpiryYear(creditCard?.expiration?.year?.toInt())
            .setCvc(creditCard?.cvv?.toString())
            .build()

        val confirmParams = PaymentMethodCreateParams.create(paymentMethodCardParams)

        return ConfirmSetupIntentParams.create(confirmParams, clientSecret ?: throw GeneralPaymentException("clientSecret is null can't create"))
    }

    @SuppressLint("RestrictedApi")
    private fun buildPayPalParams(clientSecret: String?): ConfirmSetupIntentParams {
        // PayPal confirmation also carries an online mandate built with its default values.
        val confirmParams = PaymentMethodCreateParams.createPayPal()
        return ConfirmSetupIntentParams.create(confirmParams, clientSecret ?: throw GeneralPaymentException("clientSecret is null can't create"), MandateDataParams(MandateDataParams.Type.Online.DEFAULT))
    }

    private fun buildSepaParams(sepaPaymentMethod: SepaPaymentMethod, clientSecret: String?): ConfirmSetupIntentParams {
        // Creates a SEPA debit method from the IBAN and attaches the owner's name, email and
        // postal address as billing details.
        val paymentMethodCardParams = PaymentMethodCreateParams.create(PaymentMethodCreateParams.SepaDebit(sepaPaymentMethod.ibanNumber),
            PaymentMethod.BillingDetails(
                address = Address.Builder().setLine1(sepaPaymentMethod.addressLine1)
                    .setLine2(sepaPaymentMethod.addressLine2)
                    .setCity(sepaPaymentMethod.city)
                    .setPostalCode(sepaPaymentMethod.postal)
                    .setCountry(sepaPaymentMethod.country)
                    .build(),
                email = sepaPaymentMethod.email,
                name = sepaPaymentMethod.ownerName,
            ))

        return ConfirmSetupIntentParams.create(paymentMethodCardParams, clientSecret ?: throw GeneralPaymentException("clientSecret is null can't create"))
    }


}
