/*
 * Implements the Adyen payment client: it produces nonces for PayPal and SEPA, handles the 3DS
 * step, encrypts card fields, and reports which method types and flows it supports. Both PayPal
 * nonces and 3DS results come from passing the paymentAction JSON, as text, to
 * AdyenRedirectFragment.handleRedirectAction. A SEPA nonce is the method object serialized to JSON
 * by a shared ObjectMapper. Credit cards take the ENCRYPTED_CREDIT_CARD flow through encryptCard,
 * which needs a clientEncryptionKey from the client data result. Redirect failures are passed to
 * reportPaymentError and then rethrown, so callers still receive them.
 */
package via.rider.features.payments.providers

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.EncryptedCard
import com.adyen.checkout.cse.internal.CardEncryptorImpl
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.NullNode
import via.rider.account.model.ExpiryDateField
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.fragments.AdyenRedirectFragment
import via.rider.frontend.entity.creditcard.EncryptedCardDetails
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderClientData
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.PaymentMethodNotSupportedException
import via.rider.model.payments.SepaPaymentMethod
import via.rider.util.ProfileUtils

class AdyenPaymentClient: PaymentClient, PaymentNonceProvider {

    companion object {
        private val LOGGER = ViaLogger.getLogger(BraintreePaymentClient::class.java)
    }

    /**
     * One instance is reused for every SEPA serialization, and serializeSepaPaymentMethod changes
     * this instance's configuration on each call.
     */
    private val objectMapper = ObjectMapper()

    override suspend fun getPaymentNonce(
        paymentMethodInfo: PaymentMethodInfo,
        paymentMethodType: PaymentMethodType,
        creditCard: CreditCardForm?,
        activity: FragmentActivity,
        paymentClientDataResult: PaymentClientDataResult?,
        sepaPaymentMethod: SepaPaymentMethod?
    ): String {
        // PAYPAL is checked first and needs client data. SEPA matches only when a method object is
        // given. SEPA with a null sepaPaymentMethod, CREDIT_CARD and every other type all end in
        // PaymentMethodNotSupportedException.
        return when {
            PaymentMethodType.PAYPAL == paymentMethodType -> {
                // The elvis-throw works as a null check and smart-casts paymentClientDataResult to
                // non-null for the call below.
                paymentClientDataResult ?: throw GeneralPaymentException("paymentClientDataResult is null")
                getPayPalNonce(activity, paymentClientDataResult)
            }
            PaymentMethodType.SEPA == paymentMethodType && sepaPaymentMethod != null -> {
                serializeSepaPaymentMethod(sepaPaymentMethod)
            }
            else -> throw PaymentMethodNotSupportedException()
        }
    }

    private suspend fun getPayPalNonce(activity: FragmentActivity, paymentClientDataResult: PaymentClientDataResult): String {
        // This is null when the client data has no paymentAction or holds a JSON null; isEmpty
        // then treats null and an empty string alike.
        val paymentAction = getPaymentActionString(paymentClientDataResult)
        if (TextUtils.isEmpty(paymentAction)) {
            throw PaymentMethodNotSupportedException()
        } else {
            return try {
                // The !! cannot fail here, because the empty check above has already ruled out
                // null.
                val nonce = AdyenRedirectFragment.handleRedirectAction(
                    activity,
                    paymentAction!!
                )
                nonce
            } catch (e: Exception) {
                // This path is always tagged ADD_PAYMENT_METHOD, and the same exception is
                // rethrown unchanged afterwards.
                reportPaymentError(e, PaymentProviderType.ADYEN, PaymentAction.ADD_PAYMENT_METHOD)
                throw e
            }
        }
    }

    private fun getPaymentActionString(paymentClientDataResult: PaymentClientDataResult): String? {
        val paymentAction = paymentClientDataResult.paymentAction
        // Jackson's NullNode stands for an explicit JSON null, which must not turn into the text
        // "null". Any other node is rendered with toString as its JSON text.
        return if (paymentAction == null || paymentAction is NullNode) {
            null
        } else {
            paymentAction.toString()
        }
    }

    private fun serializeSepaPaymentMethod(sepaPaymentMethod: SepaPaymentMethod): String {
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        // The JSON text of the SEPA method object is returned as the nonce string itself.
        return objectMapper.writeValueAsString(sepaPaymentMethod)
    }


    override fun createPaymentMethodInfo(email: String?): PaymentProviderClientData {
        //TODO: Add to manifest support for redirect uri
        return PaymentProviderClientData(email, null, "exampleride.transit.adyen://")
    }

    override suspend fun fetchNonce(
            activity: FragmentActivity,
            nonce: String,
            paymentClientDataResult: PaymentClientDataResult,
            paymentAction: PaymentAction,
            purchaseId: String?,
            paymentMethodType: PaymentMethodType?
    ): String {
        // The logger is filled with the amount and session id and tracks an impression before any
        // branch runs, so every call is logged even when it later throws.
        val paymentActionString = getPaymentActionString(paymentClientDataResult)
        val amount = paymentClientDataResult.amount
        val createThreeDsLogger = createThreeDsLogger(paymentAction, purchaseId, PaymentProviderType.ADYEN, paymentMethodType)
        createThreeDsLogger.setAmount(amount)
        createThreeDsLogger.setPaymentSessionId(paymentClientDataResult.clientToken)
        createThreeDsLogger.trackImpression()
        // amount!! throws when the result has no amount. For example, an amount of 0 skips to the
        // else branch and returns the server-supplied nonce with no redirect, while an amount of 5
        // with an action opens the redirect.
        return if (amount!!.toDouble() > 0) {
            if (TextUtils.isEmpty(paymentActionString)) {
                // A positive amount with no action is rejected as unsupported, after recording
                // that 3DS was not needed.
                createThreeDsLogger.setNeeds3ds(false)
                throw PaymentMethodNotSupportedException()
            } else {
                createThreeDsLogger.setNeeds3ds(true)
                // trackRequest runs only when a redirect is actually attempted.
                createThreeDsLogger.trackRequest()
                try {
                    val nonce = AdyenRedirectFragment.handleRedirectAction(
                        activity,
                        paymentActionString!!
                    )
                    nonce
                } catch (e: Exception) {
                    // Unlike the PayPal path, the error here is tagged with the caller's
                    // paymentAction.
                    reportPaymentError(e, PaymentProviderType.ADYEN, paymentAction)
                    throw e
                }
            }
        } else {
            // Zero or negative amounts bypass the redirect entirely and return the nonce already
            // present in the client data.
            LOGGER.info("verifyWith3ds: amount is ${paymentClientDataResult.amount} skipping 3ds verification")
            paymentClientDataResult.nonce
        }
    }

    override suspend fun encryptCard(
            activity: FragmentActivity?,
            creditCard: CreditCardForm?,
            clientDataResult: PaymentClientDataResult?
    ): EncryptedCardDetails {
        // Encryption runs only when both the form and the clientEncryptionKey exist. Otherwise the
        // exception message lists the form and the clientToken.
        if (creditCard != null && clientDataResult?.clientEncryptionKey != null) {
            // A new encryptor is created for each call and encrypts the card with the key. Its
            // result is then mapped field by field into EncryptedCardDetails.
            return CardEncryptorImpl().encryptFields(
                toAdyenCard(creditCard),
                clientDataResult.clientEncryptionKey!!
            ).let(this::toEncryptedCardDetails)
        } else {
            throw GeneralPaymentException(
                "can't create EncryptedCardDetails creditCard is $creditCard," +
                        "clientDataResult?.clientToken is ${clientDataResult?.clientToken}"
            )
        }
    }

    private fun toEncryptedCardDetails(encryptedCard: EncryptedCard) : EncryptedCardDetails {
        // The argument order is number, security code, expiry month and expiry year, and it must
        // match the EncryptedCardDetails constructor.
        return EncryptedCardDetails(
                encryptedCard.encryptedNumber,
                encryptedCard.encryptedSecurityCode,
                encryptedCard.encryptedExpiryMonth,
                encryptedCard.encryptedExpiryYear)
    }

    private fun toAdyenCard(creditCard: CreditCardForm) : Card {
        LOGGER.debug("convertViaCreditCardToAdyenCard, expiry date is ${creditCard.expiration}")
        // For example, an expiry of month 7 and year 26 becomes month 7 and year 2026 through
        // CardExpiry.
        val cardExpiry = CardExpiry(creditCard.expiration)
        return Card.Builder()
                .setNumber(creditCard.cardNumber.value)
                .setExpiryDate(cardExpiry.month, cardExpiry.year)
                .setSecurityCode(creditCard.cvv.toString())
                .build()
    }


    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType {
        // Credit cards go through encryption, while SEPA and PayPal go through a nonce. Null and
        // every other type, including NRCC, get NONE.
        return when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD -> PaymentFlowType.ENCRYPTED_CREDIT_CARD
            PaymentMethodType.SEPA -> PaymentFlowType.NONCE
            PaymentMethodType.PAYPAL -> PaymentFlowType.NONCE
            else -> PaymentFlowType.NONE
        }
    }

    override suspend fun requires3dsVerification(paymentMethodType: PaymentMethodType): Boolean {
        // Only credit cards need 3DS verification; SEPA, PayPal and all other types do not.
        return PaymentMethodType.CREDIT_CARD == paymentMethodType
    }

    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        val canAdd = when (paymentMethodType) {
            PaymentMethodType.PAYPAL -> true
            // NRCC and SEPA are allowed only while the profile holds no method of that type, which
            // limits each to one. PayPal is always allowed, and null or unlisted types are
            // refused.
            PaymentMethodType.NRCC, PaymentMethodType.SEPA -> !ProfileUtils.hasPaymentMethodOfType(paymentMethodType)
            PaymentMethodType.CREDIT_CARD -> true //TODO replace with actual check by credit card type
            else -> false
        }
        LOGGER.debug("canAddPaymentMethod for $paymentMethodType is $canAdd")
        return canAdd
    }

    override fun getProviderType(): PaymentProviderType {
        return PaymentProviderType.ADYEN
    }

    /**
     * The form's expiry parts are converted to integers once, at construction. Adding 2000 turns a
     * year of 31 into 2031.
     */
    private class CardExpiry(cardExpiryDate: ExpiryDateField) {
        val month: Int = cardExpiryDate.month.toInt()
        // expiry year is stored as two digits
        val year: Int = cardExpiryDate.year.toInt() + 2000
    }
}
