/*
 * Declares the suspend operations that register and edit a rider's credit card, list the payment
 * methods on offer, set up a payment provider and open a payment session; each returns the
 * server's typed response. The one default method, createPaymentSessionWithDefaults, only builds
 * arguments and delegates to createPaymentSession, so the two share one code path and one set of
 * default values.
 */
package via.rider.features.payments.repository

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderClientData
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.request.InitPaymentProviderResponse
import via.rider.frontend.response.AddEditCreditCardResponse
import via.rider.frontend.response.GetAvailablePaymentMethodsResponse
import via.rider.frontend.response.PaymentSessionResponse

interface PaymentRepository {
    suspend fun addCreditCard(
        paymentMethodForInit: PaymentMethodForInit,
        lastFour: String,
        profileId: Long
    ): AddEditCreditCardResponse

    /**
     * Edits the card stored under paymentMethodId and answers with the same response type as
     * addCreditCard.
     */
    suspend fun updateCreditCard(
        paymentMethodId: Long,
        paymentMethodForInit: PaymentMethodForInit
    ) : AddEditCreditCardResponse

    /**
     * All three inputs are nullable and are taken from the caller rather than looked up by the
     * repository.
     */
    suspend fun getAvailablePaymentMethods(
        whoAmI: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?
    ): GetAvailablePaymentMethodsResponse

    suspend fun initPaymentProvider(
        serverPaymentProviderString: String,
        email: String?
    ): InitPaymentProviderResponse

    /**
     * Overrides cannot restate default values, so these defaults bind every caller of any
     * implementation, including createPaymentSessionWithDefaults, which omits purchaseId, amount,
     * tickets and riskCorrelationId and so sends null, null, an empty map and null, with
     * shouldUseViaSecureApi true; passing tickets = null sends null rather than the empty map.
     */
    suspend fun createPaymentSession(
        paymentProviderType: PaymentProviderType?,
        serverPaymentProviderString: String?,
        paymentProviderClientData: PaymentProviderClientData?,
        paymentAction: PaymentAction?,
        purchaseId: String? = null,
        amount: Int? = null,
        paymentMethodType: PaymentMethodType?,
        tickets: Map<String, Int>? = emptyMap(),
        riskCorrelationId: String? = null,
        shouldUseViaSecureApi: Boolean = true
    ) : PaymentSessionResponse

    /**
     * Opens a session with the defaults of [createPaymentSession]; a client token fetched from the
     * provider's SDK goes into the session request as the client data's token.
     */
    suspend fun createPaymentSessionWithDefaults(
        providerType: PaymentProviderType?,
        paymentProviderName: String?,
        paymentMethodInfo: PaymentProviderClientData?,
        paymentAction: PaymentAction?,
        paymentMethodType: PaymentMethodType?,
        clientToken: String?,
    ): PaymentSessionResponse = createPaymentSession(
        paymentProviderType = providerType,
        serverPaymentProviderString = paymentProviderName,
        paymentProviderClientData = clientToken?.let {
            // With clientToken "tok" and info holding email "a@b", the session gets new data
            // ("a@b", "tok", info's redirectUrl); with a null token, paymentMethodInfo is passed
            // through unchanged, possibly null.
            PaymentProviderClientData(paymentMethodInfo?.email, it, paymentMethodInfo?.redirectUrl)
        } ?: paymentMethodInfo,
        paymentAction = paymentAction,
        paymentMethodType = paymentMethodType,
    )
}
