/*
 * Implements PaymentRepository by wrapping callback-style server requests in suspend functions.
 * Each method opens a suspendCancellableCoroutine, builds a request with a private response
 * listener and error listener that share that continuation, and sends it. The caller then gets the
 * response back as the return value or has the APIError thrown. Apart from
 * getAvailablePaymentMethods, each method reads credentials, city id and client info from the
 * injected collaborators at the moment it is called, so these reflect current state rather than
 * the state at construction.
 */
package via.rider.features.payments.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderClientData
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.request.AddEditCreditCardRequest
import via.rider.frontend.request.EditCreditCardRequest
import via.rider.frontend.request.EmailRequestBody
import via.rider.frontend.request.GetAvailablePaymentMethodsRequest
import via.rider.frontend.request.InitPaymentProviderBody
import via.rider.frontend.request.InitPaymentProviderRequest
import via.rider.frontend.request.InitPaymentProviderResponse
import via.rider.frontend.request.body.PaymentDataRequest
import via.rider.frontend.request.PaymentSessionRequest
import via.rider.frontend.response.AddEditCreditCardResponse
import via.rider.frontend.response.GetAvailablePaymentMethodsResponse
import via.rider.frontend.response.PaymentSessionResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class PaymentRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val cityManager: CityManager
) : PaymentRepository {
    /**
     * Paired with AddCreditCardErrorListener on the same continuation; resuming a continuation
     * twice throws, so only one of the pair may fire for a request.
     */
    private class AddCreditCardResponseListener(
        private val continuation: CancellableContinuation<AddEditCreditCardResponse>
    ) : ResponseListener<AddEditCreditCardResponse> {
        override fun onResponse(response: AddEditCreditCardResponse) {
            continuation.resume(response)
        }
    }

    /**
     * APIError is rethrown from the suspended addCreditCard call through resumeWithException.
     */
    private class AddCreditCardErrorListener(
        private val continuation: CancellableContinuation<AddEditCreditCardResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    /**
     * Register the new credit card to the server
     */
    override suspend fun addCreditCard(
        paymentMethodForInit: PaymentMethodForInit,
        lastFour: String, profileId: Long
    ): AddEditCreditCardResponse {
        // Credentials are read with get(), unlike initPaymentProvider and createPaymentSession,
        // which fall back to null through orElse(null); card changes therefore require stored
        // credentials.
        return suspendCancellableCoroutine { continuation ->
            AddEditCreditCardRequest(
                credentialsRepository.getCredentials().get(),
                cityManager.getCityId(),
                clientUtil.createClientInfo(),
                paymentMethodForInit, profileId,
                AddCreditCardResponseListener(continuation),
                AddCreditCardErrorListener(continuation)
            ).send()
        }
    }

    private class UpdateCreditCardResponseListener(
        private val continuation: CancellableContinuation<AddEditCreditCardResponse>
    ) : ResponseListener<AddEditCreditCardResponse> {
        override fun onResponse(response: AddEditCreditCardResponse) {
            continuation.resume(response)
        }
    }

    private class UpdateCreditCardErrorListener(
        private val continuation: CancellableContinuation<AddEditCreditCardResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    /**
     * Update credit card
     */
    override suspend fun updateCreditCard(
        paymentMethodId: Long,
        paymentMethodForInit: PaymentMethodForInit
    ): AddEditCreditCardResponse {
        // Same shape as addCreditCard, but the request also carries paymentMethodId to pick the
        // card to edit; credentials are again read with get().
        return suspendCancellableCoroutine { continuation ->
            EditCreditCardRequest(
                credentialsRepository.getCredentials().get(),
                cityManager.getCityId(),
                clientUtil.createClientInfo(),
                paymentMethodId,
                paymentMethodForInit,
                UpdateCreditCardResponseListener(continuation),
                UpdateCreditCardErrorListener(continuation)
            ).send()
        }
    }

    /**
     * The listener is declared with a nullable parameter, and the continuation is cast to a
     * nullable type so the value can be handed on as received.
     */
    private class AvailableMethodsResponseListener(
        private val continuation: CancellableContinuation<GetAvailablePaymentMethodsResponse>
    ) : ResponseListener<GetAvailablePaymentMethodsResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(response: GetAvailablePaymentMethodsResponse?) {
            // a null response is passed on unchecked
            (continuation as CancellableContinuation<GetAvailablePaymentMethodsResponse?>).resume(response)
        }
    }

    private class AvailableMethodsErrorListener(
        private val continuation: CancellableContinuation<GetAvailablePaymentMethodsResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    override suspend fun getAvailablePaymentMethods(
        whoAmI: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?
    ): GetAvailablePaymentMethodsResponse {
        // Unlike the other methods, whoAmI, cityId and clientDetails come straight from the
        // caller, so nulls reach the request as given.
        return suspendCancellableCoroutine { continuation ->
            GetAvailablePaymentMethodsRequest(
                whoAmI,
                cityId,
                clientDetails,
                AvailableMethodsResponseListener(continuation),
                AvailableMethodsErrorListener(continuation)
            ).send()
        }
    }

    private class InitProviderResponseListener(
        private val continuation: CancellableContinuation<InitPaymentProviderResponse>
    ) : ResponseListener<InitPaymentProviderResponse> {
        override fun onResponse(response: InitPaymentProviderResponse) {
            continuation.resume(response)
        }
    }

    private class InitProviderErrorListener(
        private val continuation: CancellableContinuation<InitPaymentProviderResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    override suspend fun initPaymentProvider(
        serverPaymentProviderString: String,
        email: String?
    ): InitPaymentProviderResponse {
        return suspendCancellableCoroutine { continuation ->
            val whoAmI: WhoAmI? = credentialsRepository.getCredentials().orElse(null)
            val cityId: Long = cityManager.getCityId()
            val clientInfo: ClientInfo? = clientUtil.createClientInfo()
            // A null email is sent as an empty string, so the body always holds an
            // EmailRequestBody; for example, email = null gives EmailRequestBody("").
            val emailVO: EmailRequestBody = EmailRequestBody(email?: "")
            // clientInfo!! throws NullPointerException if createClientInfo returned null; the
            // throw happens inside the suspendCancellableCoroutine block, so it surfaces from this
            // suspend call and no request is sent.
            val body=
                InitPaymentProviderBody(
                    serverPaymentProviderString, emailVO, whoAmI, cityId, clientInfo!!
                )
            InitPaymentProviderRequest(
                body,
                InitProviderResponseListener(continuation),
                InitProviderErrorListener(continuation)
            ).send()
        }
    }

    private class CreatePaymentSessionResponseListener(
        private val continuation: CancellableContinuation<PaymentSessionResponse>
    ) : ResponseListener<PaymentSessionResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(response: PaymentSessionResponse?) {
            // a null response is passed on unchecked
            (continuation as CancellableContinuation<PaymentSessionResponse?>).resume(response)
        }
    }

    private class CreatePaymentSessionErrorListener(
        private val continuation: CancellableContinuation<PaymentSessionResponse>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            continuation.resumeWithException(error)
        }
    }

    override suspend fun createPaymentSession(
        paymentProviderType: PaymentProviderType?,
        serverPaymentProviderString: String?,
        paymentProviderClientData: PaymentProviderClientData?,
        paymentAction: PaymentAction?,
        purchaseId: String?,
        amount: Int?,
        paymentMethodType: PaymentMethodType?,
        tickets: Map<String, Int>?,
        riskCorrelationId: String?,
        shouldUseViaSecureApi: Boolean
    ): PaymentSessionResponse {
        // The body keeps the argument order of PaymentDataRequest, with credentials (or null),
        // city id and client info added first; tickets and riskCorrelationId may be null and are
        // passed on as is.
        return suspendCancellableCoroutine { continuation ->
            val body = PaymentDataRequest(
                credentialsRepository.getCredentials().orElse(null),
                cityManager.getCityId(),
                clientUtil.createClientInfo(),
                paymentProviderType,
                serverPaymentProviderString,
                paymentProviderClientData,
                paymentAction,
                purchaseId,
                amount,
                paymentMethodType,
                tickets,
                riskCorrelationId
            )
            // shouldUseViaSecureApi goes to the request itself, not into the body, next to the two
            // listeners.
            PaymentSessionRequest(
                body,
                CreatePaymentSessionResponseListener(continuation),
                CreatePaymentSessionErrorListener(continuation),
                shouldUseViaSecureApi,
            ).send()
        }
    }

}
