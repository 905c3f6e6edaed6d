/*
 * Wraps the Braintree SDK behind the app's PaymentClient and PaymentNonceProvider interfaces. Each
 * callback-based SDK call becomes a suspend function that resumes once a listener delivers a nonce
 * or an error. One BraintreeClient is built at construction and shared by the 3-D Secure, PayPal,
 * Google Pay, card and local-payment clients. Callers obtain a nonce through getPaymentNonce
 * (PayPal, card) or createNonce (Google Pay, NRCC). They may then pass that nonce to fetchNonce,
 * which runs 3-D Secure only when the amount is positive.
 */
package via.rider.features.payments.providers

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ClientTokenProvider
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.LocalPaymentClient
import com.braintreepayments.api.LocalPaymentRequest
import com.braintreepayments.api.LocalPaymentResult
import com.braintreepayments.api.LocalPaymentStartCallback
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalRequest
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.UserCanceledException
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.PaymentMethodNotSupportedException
import via.rider.model.payments.PaymentRequest
import via.rider.model.payments.SepaPaymentMethod
import via.rider.model.payments.TechnicalIssueException
import via.rider.model.payments.ThreeDsAnalyticsLogger
import via.rider.util.GooglePayUtils
import via.rider.util.ProfileUtils

/**
 * BraintreePaymentClient - Implementación de PaymentClient usando Braintree SDK.
 *
 * Responsabilidades:
 * - Obtener payment nonces desde el SDK de Braintree
 * - Verificar 3D Secure
 * - Soportar: PayPal, Credit Card, Google Pay, NRCC
 */
@StabilityInferred(parameters = 0)
class BraintreePaymentClient(
    activity: FragmentActivity,
    clientTokenProvider: ClientTokenProvider,
    suffix: BraintreeRedirectSuffix?
): PaymentClient, PaymentNonceProvider {

    /**
     * Uses the three-argument constructor only when a suffix is given and generateRedirectUrl
     * returns a value; a null at either step falls back to the two-argument constructor. It must
     * stay declared above the sub-clients, because Kotlin runs property initializers in order and
     * they read it.
     */
    private var braintreeClient: BraintreeClient = suffix?.let { generateRedirectUrl(activity, it) }
        ?.let { BraintreeClient(activity, clientTokenProvider, it) }
        ?: BraintreeClient(activity, clientTokenProvider)
    /**
     * Every SDK client below wraps this same braintreeClient, so they share one token provider and
     * configuration.
     */
    internal var threeDSecureClient = ThreeDSecureClient(activity, braintreeClient)
    private val payPalClient = PayPalClient(activity, braintreeClient)
    private val googlePayClient = GooglePayClient(activity, braintreeClient)
    private val cardClient = CardClient(braintreeClient)
    private val localPaymentClient = LocalPaymentClient(activity, braintreeClient)

    override fun getProviderType(): PaymentProviderType = PaymentProviderType.BRAINTREE

    /**
     * Only PayPal and credit card use the nonce flow; Google Pay, NRCC, any other type and null
     * all map to NONE.
     */
    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType {
        return when (paymentMethodType) {
            PaymentMethodType.PAYPAL -> PaymentFlowType.NONCE
            PaymentMethodType.CREDIT_CARD -> PaymentFlowType.NONCE
            else -> PaymentFlowType.NONE
        }
    }

    /**
     * Google Pay needs an asynchronous readiness check, while the other answers come from the type
     * alone. Types not listed, and null, are reported as unavailable.
     */
    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        val availability = when (paymentMethodType) {
            PaymentMethodType.GOOGLE_PAY -> isGooglePayAvailable(activity)
            // NRCC can be added only while the profile holds no NRCC method yet.
            PaymentMethodType.NRCC -> ProfileUtils.hasPaymentMethodOfType(paymentMethodType).not()
            PaymentMethodType.PAYPAL,
            PaymentMethodType.CREDIT_CARD -> true
            else -> false
        }
        logger.debug("canAddPaymentMethod for $paymentMethodType is $availability")
        return availability
    }

    /**
     * Dispatches on type to the PayPal or card tokenizer; every other type throws
     * PaymentMethodNotSupportedException.
     */
    override suspend fun getPaymentNonce(
        paymentMethodInfo: PaymentMethodInfo,
        paymentMethodType: PaymentMethodType,
        creditCard: CreditCardForm?,
        activity: FragmentActivity,
        paymentClientDataResult: PaymentClientDataResult?,
        sepaPaymentMethod: SepaPaymentMethod?
    ): String {
        logger.debug("getPaymentNonce called, paymentMethodType = $paymentMethodType")
        return when (paymentMethodType) {
            PaymentMethodType.PAYPAL -> {
                getPaypalNonce(activity)
            }
            PaymentMethodType.CREDIT_CARD -> {
                // A card nonce needs the form data, so a missing form is treated like an
                // unsupported type.
                if (creditCard != null) {
                    getCreditCardNonce(creditCard)
                } else {
                    throw PaymentMethodNotSupportedException()
                }
            }
            else -> {
                throw PaymentMethodNotSupportedException()
            }
        }
    }

    /**
     * Card and Google Pay nonces go through 3-D Secure; PayPal and other types do not.
     */
    override suspend fun requires3dsVerification(paymentMethodType: PaymentMethodType): Boolean {
        return when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD,
            PaymentMethodType.GOOGLE_PAY -> true
            else -> false
        }
    }

    /**
     * Returns either a 3-D Secure nonce or, when verification is skipped, the input nonce
     * unchanged. Every path records an impression and a response on the analytics logger.
     */
    override suspend fun fetchNonce(
        activity: FragmentActivity,
        nonce: String,
        paymentClientDataResult: PaymentClientDataResult,
        paymentAction: PaymentAction,
        purchaseId: String?,
        paymentMethodType: PaymentMethodType?
    ): String {
        val amount = paymentClientDataResult.amount
        // This local logger shadows the companion logger, which is why the log calls below name
        // Companion.logger explicitly.
        val logger = createThreeDsLogger(
            paymentAction,
            purchaseId,
            PaymentProviderType.BRAINTREE,
            paymentMethodType
        )
        logger.setAmount(amount)
        logger.setPaymentSessionId(paymentClientDataResult.clientToken)
        logger.trackImpression()
        // Amount is a string parsed here, so a non-numeric value throws NumberFormatException. For
        // example, "12.50" gives 12.5 and triggers verification, while "0" or "0.00" skip it.
        return if (amount.toDouble() > 0) {
            Companion.logger.info(
                "verifyWith3ds: amount is $amount"
                        + " performing 3ds verification"
            )
            logger.trackRequest()
            // Only UserCanceledException is caught and recorded. Any other failure from
            // verification propagates without a trackResponse call.
            try {
                val result = get3dSecureNonce(activity, nonce, paymentAction, amount, logger)
                logger.trackResponse(result, null)
                return result
            } catch (e: UserCanceledException) {
                logger.trackResponse(null, e)
                // Rethrows as the app's own cancel exception so callers can tell a user cancel
                // apart from a failure.
                throw PaymentCancelFlowException()
            }
        } else {
            Companion.logger.info(
                "verifyWith3ds: amount is $amount"
                        + " skipping 3ds verification"
            )
            // The skip is still reported as a response, with an exception describing the zero
            // amount.
            logger.trackResponse(null, Exception("amount is 0"))
            nonce
        }
    }

    /**
     * Covers the payment types whose nonce is created at purchase time: Google Pay and NRCC. Any
     * other type throws.
     */
    override suspend fun createNonce(
        activity: FragmentActivity,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType?,
        paymentClientDataResult: PaymentClientDataResult
    ): String {
        logger.debug("requestPaymentNonce start")
        val finalNonce = if (PaymentMethodType.GOOGLE_PAY == paymentMethodType) {
            logger.debug("requestPaymentNonce, payment type is GOOGLE_PAY")
            verifyByUserAndRequestGooglePayNonce(activity, paymentRequest)
        } else if (PaymentMethodType.NRCC == paymentMethodType) {
            logger.debug("requestPaymentNonce, payment type is NRCC")
            getDebitCardNonce(activity, paymentClientDataResult)
        } else {
            logger.debug("requestPaymentNonce, payment type is NOT GOOGLE_PAY, return an error")
            throw PaymentMethodNotSupportedException()
        }
        return finalNonce
    }

    private suspend fun get3dSecureNonce(
        activity: FragmentActivity,
        paymentNonce: String,
        paymentAction: PaymentAction,
        amount: String,
        threeDsAnalyticsLogger: ThreeDsAnalyticsLogger
    ): String {
        val threeDSecureRequest = createThreeDSecureRequest(paymentNonce!!, amount!!)
        logger.debug("get3dSecureNonce, request billing agreement with Braintree")
        // suspendCoroutine does not react to coroutine cancellation, so this waits until one of
        // the two listeners resumes cont. Both listeners receive the same continuation, and the
        // result listener is installed before performVerification starts.
        return suspendCoroutine { cont ->
            threeDSecureClient.setListener(ThreeDSecureResultListener(cont, this, paymentAction))
            threeDSecureClient.performVerification(
                activity,
                threeDSecureRequest,
                ThreeDSecureLookupListener(threeDsAnalyticsLogger, this, activity, threeDSecureRequest, paymentAction, cont)
            )
        }
    }

    /**
     * Requests a vault (billing agreement) flow without a shipping address.
     */
    private suspend fun getPaypalNonce(activity: FragmentActivity): String {
        val paypalRequest: PayPalRequest = PayPalVaultRequest()
        paypalRequest.setShippingAddressRequired(false)
        paypalRequest.setBillingAgreementDescription("")
        // The listener is set before tokenizing so the PayPal result reaches this continuation.
        return suspendCancellableCoroutine { cont ->
            payPalClient.setListener(PayPalNonceListener(cont))
            logger.debug("getPaypalNonce, request billing agreement with Braintree")
            payPalClient.tokenizePayPalAccount(activity, paypalRequest)
        }
    }

    /**
     * Copies the form fields into a Braintree Card; cvv and postal code are passed through
     * toString().
     */
    private suspend fun getCreditCardNonce(creditCard: CreditCardForm): String {
        logger.debug("getCreditCardNonce, tokenize credit card with Braintree")
        val card = Card()
        card.setNumber(creditCard.cardNumber.rawNumber)
        card.setExpirationMonth(creditCard.expiration.month)
        card.setExpirationYear(creditCard.expiration.year)
        card.setCvv(creditCard.cvv.toString())
        card.setPostalCode(creditCard.postalCode.toString())
        // The tokenize callback listener resumes the continuation with the card nonce or an error.
        return suspendCancellableCoroutine { cont ->
            cardClient.tokenize(card, CardTokenizeListener(cont))
        }
    }

    /**
     * Runs Braintree's two-step local payment: startPayment, then approvePayment in the activity.
     * The final nonce arrives through LocalPaymentListener.
     */
    private suspend fun getDebitCardNonce(activity: FragmentActivity, requestData: PaymentClientDataResult): String {
        // Without a positive amount no local payment is started; the existing nonce from the
        // server data is returned instead, or an empty string when it is null.
        if (requestData.amount.toDouble() <= 0) {
            logger.info(
                "getDebitCardNonce: amount is " + requestData.amount
                        + " skipping LocalPaymentRequest"
            )
            return requestData.nonce ?: ""
        }
        logger.debug("getDebitCardNonce start")
        // Missing currency or payment type resumes with TechnicalIssueException before any SDK
        // call is made.
        return suspendCancellableCoroutine { cont ->
            if (TextUtils.isEmpty(requestData.amount) ||
                TextUtils.isEmpty(requestData.currencyName) ||
                TextUtils.isEmpty(requestData.paymentType)
            ) {
                cont.resumeWithException(
                    TechnicalIssueException()
                )
                return@suspendCancellableCoroutine
            }
            logger.debug("getDebitCardNonce, request payment with Braintree")
            val localPaymentRequest = LocalPaymentRequest()
            localPaymentRequest.setPaymentType(requestData.paymentType)
            localPaymentRequest.setAmount(requestData.amount)
            localPaymentRequest.setCurrencyCode(requestData.currencyName)
            // Registered before startPayment, so the approval result started in onResult is
            // delivered to this same continuation.
            localPaymentClient.setListener(LocalPaymentListener(cont))
            localPaymentClient.startPayment(localPaymentRequest, object : LocalPaymentStartCallback {
                override fun onResult(localPaymentResult: LocalPaymentResult?, e: Exception?) {
                    logger.debug("getDebitCardNonce approvePayment start")
                    // A start result hands control to the approval UI. With no result, the SDK's
                    // exception is forwarded, or a generic one when the SDK gives none.
                    if (localPaymentResult != null) {
                        localPaymentClient.approvePayment(activity, localPaymentResult)
                    } else {
                        cont.resumeWithException(
                            e ?: Exception(
                                "localPaymentResult is null"
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Shows the Google Pay sheet for the request built by getGooglePaymentRequest; the selected
     * payment method's nonce resumes the continuation via the listener.
     */
    private suspend fun verifyByUserAndRequestGooglePayNonce(
        activity: FragmentActivity,
        paymentRequest: PaymentRequest,
    ): String {
        logger.debug("verifyByUserAndRequestGooglePayNonce start")
        return suspendCancellableCoroutine { cont ->
            googlePayClient.setListener(PaymentMethodNonceListener(cont))
            logger.debug("verifyByUserAndRequestGooglePayNonce, request payment with Braintree")
            googlePayClient.requestPayment(
                activity,
                getGooglePaymentRequest(paymentRequest)
            )
        }
    }

    /**
     * Reports false if the profile already has Google Pay, so it is not offered twice. Otherwise
     * the SDK's isReadyToPay answer is used.
     */
    private suspend fun isGooglePayAvailable(activity: FragmentActivity): Boolean {
        if (ProfileUtils.hasPaymentMethodOfType(PaymentMethodType.GOOGLE_PAY)) {
            logger.debug("Google Pay is already added, returning false")
            return false
        }
        return try {
            suspendCancellableCoroutine { cont ->
                googlePayClient.isReadyToPay(activity, GooglePayAvailabilityListener(cont))
            }
        } catch (e: Throwable) {
            // Any failure of the readiness check, including an exception thrown while waiting, is
            // logged and treated as unavailable.
            logger.warning("Error checking Google Pay availability: ${e.message}", e)
            false
        }
    }

    /**
     * Builds the Google Pay transaction from the price in cents, the currency and whether the
     * price is final.
     */
    private fun getGooglePaymentRequest(paymentRequest: PaymentRequest): GooglePayRequest {
        logger.debug(
            "getGooglePaymentRequest preparePaymentRequest(); price = "
                    + paymentRequest.priceInCents
                    + " currency = " + paymentRequest.currency
                    + " isPriceFinal =  " + paymentRequest.isPriceFinal
        )
        // priceInCents is converted to Float before GooglePayUtils.formatAmount builds the total
        // price string.
        val transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(GooglePayUtils.formatAmount(paymentRequest.priceInCents.toFloat()))
            .setTotalPriceStatus(
                if (paymentRequest.isPriceFinal) {
                    // A final price is sent as FINAL and any other as ESTIMATED.
                    WalletConstants.TOTAL_PRICE_STATUS_FINAL
                } else {
                    WalletConstants.TOTAL_PRICE_STATUS_ESTIMATED
                }
            )
            .setCurrencyCode(GooglePayUtils.getCurrencyCode(paymentRequest.currency))
        val paymentDataRequest = GooglePayRequest()
        paymentDataRequest.setTransactionInfo(transactionInfo.build())
        return paymentDataRequest
    }

    companion object {
        /**
         * Shared by all instances and all methods; inside fetchNonce it must be reached as
         * Companion.logger.
         */
        internal val logger = ViaLogger.getLogger(BraintreePaymentClient::class.java)
    }
}
