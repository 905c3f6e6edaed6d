/*
 * Adds a credit card through CreditGuard by turning the card and the server-supplied client data
 * into a doDeal XML request, posting it through ViaApi and awaiting the reply as a coroutine.
 * getPaymentNonce checks its inputs and calls submitCreditGuardPayment. That method builds the XML
 * and enqueues the call with a CreditGuardResponseCallback, which resumes with the response body.
 * Any failure along that path is reported and rethrown as GeneralPaymentException. Only the
 * CREDIT_CARD method type is supported, both for the flow type and for the availability check.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.frontend.ViaApi
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.frontend.APIManager
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.SepaPaymentMethod
import via.rider.util.XmlWriter

class CreditGuardPaymentClient : PaymentClient {
    private val logger = ViaLogger.getLogger(CreditGuardPaymentClient::class.java)

    // Builds the CreditGuard "doDeal" XML request for the given card.
    private fun buildDoDealRequest(
        creditCard: CreditCardForm,
        terminalNumber: String,
        currencyName: String,
        providerLocale: String
    ): String {
        // The XML follows the order of this chain, and every startTag is closed in reverse order:
        // doDeal, then request, then ashrait. The slash is removed from the expiration, so a
        // rendering such as 12/25 is sent as 1225.
        return XmlWriter("")
            .startTag("ashrait").startTag("request")
            .writeElement("command", "doDeal").writeElement("version", "2000")
            .writeElement("language", providerLocale).writeElement("mayBeDuplicate", 0)
            .startTag("doDeal")
            .writeElement("terminalNumber", terminalNumber).writeElement("cardNo", creditCard.cardNumber.rawNumber).writeElement("last4D", creditCard.cardNumber.lastFour)
            .writeElement("cardExpiration", creditCard.expiration.toString().replace("/", "")).writeElement("cvv", creditCard.cvv.toString())
            .writeElement("transactionType", "Debit")
            .writeElement("creditType", "RegularCredit").writeElement("currency", currencyName)
            .writeElement("transactionCode", "Phone")
            .writeElement("validation", "AutoCommHold").writeElement("total", "100")
            .endTag("doDeal").endTag("request").endTag("ashrait")
            .toString()
    }

    /**
     * Suspends until the enqueued call completes, then returns the raw response body unchanged as
     * the result string.
     */
    private suspend fun submitCreditGuardPayment(
        apiUrl: String,
        paymentSession: String,
        terminalNumber: String,
        currencyName: String,
        providerLocale: String,
        creditCard: CreditCardForm
    ): String = suspendCancellableCoroutine { continuation ->
        val api = APIManager.getInstance().getApi(ViaApi::class.java)
        api
            .requestCreditGuardPayment(apiUrl, paymentSession, buildDoDealRequest(creditCard, terminalNumber, currencyName, providerLocale))
            .enqueue(CreditGuardResponseCallback(continuation))
    }

    /**
     * Credit cards take the VISIBLE_DATA flow; every other type, including null, gets NONE.
     */
    override fun getFlowType(paymentMethodType: PaymentMethodType?) : PaymentFlowType {
        return when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD -> PaymentFlowType.VISIBLE_DATA
            else -> PaymentFlowType.NONE
        }
    }

    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        // Uses the same rule as getFlowType: true only for CREDIT_CARD. The activity and
        // paymentMethodInfo are not consulted.
        val canUse = when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD -> true
            else -> false
        }
        logger.debug("canAddPaymentMethod for $paymentMethodType is $canUse")
        return canUse
    }

    override suspend fun getPaymentNonce(
        paymentMethodInfo: PaymentMethodInfo,
        paymentMethodType: PaymentMethodType,
        creditCard: CreditCardForm?,
        activity: FragmentActivity,
        paymentClientDataResult: PaymentClientDataResult?,
        sepaPaymentMethod: SepaPaymentMethod?
    ) : String {
        // Both inputs are checked before any network work, so a missing card or missing client
        // data fails at once and is not reported.
        if (creditCard == null) throw GeneralPaymentException("credit card is null")
        val data = paymentClientDataResult ?: throw GeneralPaymentException("paymentClientDataResult is null")
        return try {
            submitCreditGuardPayment(data.apiUrl, data.paymentSession, data.terminalNumber, data.currencyName, data.providerLocale, creditCard)
        } catch (e: Exception) {
            // Every failure from the request is reported here, including a network error or a null
            // body. The original exception is then kept as the cause of the wrapper.
            reportPaymentError(e, PaymentProviderType.CREDIT_GUARD, PaymentAction.ADD_PAYMENT_METHOD)
            throw GeneralPaymentException("Error while requesting payment from CreditGuard", e)
        }
    }

    override fun getProviderType() = PaymentProviderType.CREDIT_GUARD
}
