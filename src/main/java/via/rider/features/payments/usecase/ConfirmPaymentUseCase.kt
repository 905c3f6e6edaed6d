/*
 * Turns the rider's active payment method into a verified payment nonce, or into null when no
 * client-side authorization happens, before a ride booking or a credit or ticket purchase. execute
 * picks a client from the registry and then takes one of three paths. Web-view-authorized credit
 * and ticket purchases go to a web pre-transaction flow. Otherwise it may return null early, when
 * no payment session is needed or the client is a web or Stripe V2 client. If neither applies, it
 * creates a server payment session and then either uses the session's nonce directly or runs the
 * client's verification step. Analytics logs bracket the session request and mark debit-card
 * (NRCC) starts, and executeOnIO wraps execute for callers that use callbacks.
 */
package via.rider.features.payments.usecase

import androidx.fragment.app.FragmentActivity
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.email
import via.rider.analytics.logs.billing.DebitCardPaymentStartAnalyticsLog
import via.rider.analytics.logs.billing.PaymentValidationCheckAnalyticsLog
import via.rider.analytics.logs.billing.PaymentValidationLoadAnalyticsLog
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.providers.PaymentClient
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.providers.StripeV2PaymentClient
import via.rider.features.payments.providers.WebPaymentClient
import via.rider.features.payments.repository.PaymentRepository
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.purchase.PurchasePaymentInfo
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.NonceCreationException
import via.rider.model.payments.PaymentRequest
import via.rider.util.ProfileUtils
import via.rider.util.TextFormatUtils

/**
 * Holds no mutable state; its collaborators supply the account email, the 3DS requirement check
 * and the server call that creates the payment session.
 */
class ConfirmPaymentUseCase(
    private val accountManager: AccountDataSource,
    private val is3DsEnabledUseCase: ThreeDsRequirementChecker,
    private val paymentRepository: PaymentRepository
) {
    companion object {
        /**
         * Shared by every instance; used for debug tracing in execute and the warning in
         * executeOnIO.
         */
        val logger = ViaLogger.getLogger(ConfirmPaymentUseCase::class.java)
    }

    /**
     * Returns null in several cases: no active payment method, authorization skipped for ride
     * booking, no matching client, or no session needed. Exceptions from the session, nonce and
     * check steps propagate to the caller.
     */
    suspend fun execute(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
        paymentRequest: PaymentRequest,
        paymentAction: PaymentAction,
        purchaseId: String?,
        tickets: Map<String, Int> = emptyMap()
    ): NonceDetails? {
        val paymentMethodDetails = ProfileUtils.getActivePersonaPaymentMethod() ?: return null
        // Only ride booking honours isSkipAuthorizationOnBooking; purchases with the same method
        // continue down the flow.
        if (paymentMethodDetails.isSkipAuthorizationOnBooking && paymentAction == PaymentAction.BOOK_RIDE) {
            return null
        }
        val paymentMethodType = paymentMethodDetails.paymentMethod
        val paymentClient = paymentClientsContainer.getClient(
            paymentMethodType,
            paymentMethodDetails.paymentProviderType,
            paymentMethodDetails.isTransactionWebViewAuth
        ) ?: return null
        val serverPaymentProviderType = paymentMethodDetails.serverPaymentProviderType
        logger.debug("Tokenizing payment for paymentMethodType: $paymentMethodType")

        // Checked before canSkipPaymentSession, so web-view credit and ticket purchases never
        // reach its null-type exception.
        if (needsPreTransaction(paymentMethodDetails, paymentAction)) {
            return requestPreTransaction(
                activity,
                paymentMethodType,
                paymentAction,
                purchaseId,
                paymentClient.getProviderType(),
                paymentRequest,
                paymentClientsContainer,
                tickets
            )
        }

        // canSkipPaymentSession runs first because of left-to-right evaluation, and it throws
        // GeneralPaymentException when the method or provider type is null, even for web or Stripe
        // V2 clients. Those client types return null only after it passes.
        if (canSkipPaymentSession(paymentRequest, paymentMethodDetails, paymentMethodType, paymentClient.getProviderType())
            || paymentClient is WebPaymentClient || paymentClient is StripeV2PaymentClient) {
            return null
        }

        logger.debug("Creating payment session for paymentMethodType: $paymentMethodType")

        // Reached only after canSkipPaymentSession passed, so paymentMethodType is non-null here
        // and the !! cannot throw.
        val paymentClientDataResult = createPaymentSession(
            paymentAction,
            paymentMethodType!!,
            paymentClient.getProviderType(),
            paymentMethodDetails,
            paymentRequest,
            purchaseId,
            serverPaymentProviderType,
            paymentClient,
            tickets
        )
        // When the server result says 3DS can be skipped, its nonce is used directly and the
        // client's verification step is not invoked; a missing nonce then throws.
        if (paymentClientDataResult.shouldSkip3ds()) {
            return buildNonceDetails(paymentMethodType!!, paymentClientDataResult)
        }
        // isWebFlowType is false on this session path, unlike the pre-transaction path.
        logNrccPayment(paymentMethodType, paymentAction, purchaseId, false, paymentClient.getProviderType(), paymentRequest)
        val nonceDetails = paymentClient.getVerifiedNonceForPayment(
            activity,
            paymentClientsContainer,
            paymentRequest,
            paymentMethodType!!,
            paymentAction,
            paymentClientDataResult,
            purchaseId,
            paymentClient.getProviderType()
        )
        return nonceDetails
    }

    /**
     * Credit purchases send no extra parameters, while ticket purchases send the encoded tickets
     * map. The NRCC log is tracked before either flow starts, with isWebFlowType true.
     */
    private suspend fun requestPreTransaction(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentAction: PaymentAction,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
        paymentRequest: PaymentRequest,
        paymentClientsContainer: PaymentClientRegistry,
        tickets: Map<String, Int>
    ): NonceDetails? {
        logNrccPayment(paymentMethodType, paymentAction, purchaseId, true, paymentProviderType, paymentRequest)
        val webPaymentClient = paymentClientsContainer.getWebPaymentClient()
        return if (isCreditPurchase(paymentAction)) {
            webPaymentClient.startWebPaymentFlowPurchase(
                activity,
                "pre_credit_transaction",
                null,
                PurchasePaymentInfo(purchaseId, paymentAction, paymentMethodType)
            )
        } else if (isTicketPurchase(paymentAction)) {
            webPaymentClient.startWebPaymentFlowPurchase(
                activity,
                "pre_ticket_transaction",
                encodeTickets(tickets),
                PurchasePaymentInfo(purchaseId, paymentAction, paymentMethodType)
            )
        } else {
            null
        }
    }

    // Quotes each ticket key and URL-encodes the resulting map under the "tickets" parameter.
    private fun encodeTickets(tickets: Map<String, Int>): Map<String, String> {
        // LinkedHashMap keeps the caller's ticket order in both maps, so the formatted string
        // follows input order. Example: {A=2} becomes the key "\"A\"" mapped to "2" before
        // formatting.
        val parameters: MutableMap<String, String> = LinkedHashMap()
        val ticketsMap: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in tickets) {
            if (key != null && value != null) {
                ticketsMap["\"$key\""] = value.toString()
            }
        }
        // URLEncoder with UTF-8 turns the added quotes into %22 and spaces into +, so the whole
        // formatted map becomes a single query-safe value.
        val encodedTicketsMap = URLEncoder.encode(TextFormatUtils.mapToString(ticketsMap), "UTF-8")
        parameters["tickets"] = encodedTicketsMap
        return parameters
    }

    private fun isTicketPurchase(paymentAction: PaymentAction) =
        PaymentAction.PURCHASE_TICKET == paymentAction

    private fun isCreditPurchase(paymentAction: PaymentAction) =
        PaymentAction.PURCHASE_CREDIT == paymentAction

    /**
     * Tracks a validation-check log before the server call and a validation-load log after it; if
     * the repository call throws, only the first log is sent.
     */
    private suspend fun createPaymentSession(
        paymentAction: PaymentAction,
        paymentMethodType: PaymentMethodType,
        paymentProviderType: PaymentProviderType?,
        paymentMethodDetails: PaymentMethodDetails,
        paymentRequest: PaymentRequest,
        purchaseId: String?,
        serverPaymentProviderType: String?,
        paymentClient: PaymentClient,
        tickets: Map<String, Int>,
    ): PaymentClientDataResult {
        PaymentValidationCheckAnalyticsLog(
            paymentAction.toValue(),
            paymentMethodType.serverName,
            paymentProviderType.toString(),
            paymentMethodDetails.serverPaymentProviderType,
            paymentRequest.priceInCents.toString(),
            purchaseId
        ).track()

        // A price of 0 or below is sent as null, e.g. 0 gives null and 1250 stays 1250; both
        // analytics logs still record the raw value.
        val priceInCents = paymentRequest.priceInCents.takeIf { it > 0 }
        val paymentClientData = paymentRepository.createPaymentSession(
            paymentProviderType,
            serverPaymentProviderType,
            paymentClient.createPaymentMethodInfo(accountManager.email),
            paymentAction,
            purchaseId,
            priceInCents,
            paymentMethodType,
            tickets,
            shouldUseViaSecureApi = false
        ).paymentClientDataResult

        PaymentValidationLoadAnalyticsLog(
            paymentAction.toValue(),
            paymentMethodType.serverName,
            paymentProviderType.toString(),
            paymentMethodDetails.serverPaymentProviderType,
            paymentRequest.priceInCents.toString(),
            paymentClientData.webViewState != null,
            purchaseId,
            paymentSessionId = paymentClientData.clientToken
        ).track()

        return paymentClientData
    }

    /**
     * True only for web-view-authorized methods buying credit or tickets; ride booking and other
     * actions take the session path instead.
     */
    private fun needsPreTransaction(paymentMethodDetails: PaymentMethodDetails, paymentAction: PaymentAction) =
        isWebViewAuth(paymentMethodDetails) && (isCreditPurchase(paymentAction) || isTicketPurchase(paymentAction))

    private fun isWebViewAuth(paymentMethodDetails: PaymentMethodDetails?) =
        paymentMethodDetails != null && paymentMethodDetails.isTransactionWebViewAuth


    // True when no payment session has to be created before the charge.
    private fun canSkipPaymentSession(
        paymentRequest: PaymentRequest,
        paymentMethodDetails: PaymentMethodDetails,
        paymentMethodType: PaymentMethodType?,
        paymentProviderType: PaymentProviderType?
    ): Boolean {
        // Computed before the null check, so the 3DS checker is consulted even when the method
        // then throws.
        val threeDSRequired = is3DsEnabledUseCase.isThreeDsRequired(paymentRequest) && paymentProviderType != null
        val isNoneReq = paymentMethodType?.isNoncePaymentRequired == true && paymentProviderType != null
        // Either null value throws GeneralPaymentException, which reaches execute's caller or
        // executeOnIO's onError.
        if (paymentMethodType == null || paymentProviderType == null){
            throw GeneralPaymentException("paymentMethodType is null")
        }
        // && binds tighter than ||, so the card clause means CREDIT_CARD together with 3DS. A
        // session is needed if the method demands one before charge, requires a nonce, or is a
        // credit card under 3DS. Example: CREDIT_CARD with 3DS required and both flags false gives
        // false, so a session is created.
        return !(paymentMethodDetails.isCreatePaymentSessionBeforeCharge ||
                isNoneReq ||
                paymentMethodType == PaymentMethodType.CREDIT_CARD && threeDSRequired
                )
    }
    private fun buildNonceDetails(
        paymentMethodType: PaymentMethodType,
        paymentClientDataResult: PaymentClientDataResult
    ): NonceDetails {
        // A result that skips 3DS must carry a nonce; otherwise NonceCreationException is thrown
        // to the caller of execute.
        if (paymentClientDataResult.nonce == null) {
            throw NonceCreationException(Error("paymentClientDataResult.nonce is null"), -1)
        }
        return NonceDetails(paymentClientDataResult.nonce, paymentMethodType)
    }
    private fun logNrccPayment(
        paymentMethodType: PaymentMethodType?,
        paymentAction: PaymentAction,
        purchaseId: String?,
        isWebFlowType: Boolean,
        paymentProviderType: PaymentProviderType?,
        paymentRequest: PaymentRequest
    ) {
        // Only NRCC methods are logged; every other type returns without tracking anything.
        if (PaymentMethodType.NRCC == paymentMethodType) {
            DebitCardPaymentStartAnalyticsLog(
                paymentAction = paymentAction.toValue(),
                purchaseId = purchaseId,
                isWebFlowType = isWebFlowType,
                paymentProviderType = paymentProviderType.toString(),
                amount = paymentRequest.priceInCents.toString()
            ).track()
        }
    }
    /**
     * Each call creates a new scope on Dispatchers.IO that is not tied to the activity's
     * lifecycle. Both callback and onError therefore run on an IO worker thread rather than the
     * main thread, so callers must switch threads before touching UI.
     */
    fun executeOnIO(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
        paymentRequest: PaymentRequest,
        paymentAction: PaymentAction,
        purchaseId: String?,
        tickets: Map<String, Int>,
        callback: (NonceDetails?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val nonceDetails = execute(
                    activity,
                    paymentClientsContainer,
                    paymentRequest,
                    paymentAction,
                    purchaseId,
                    tickets
                )
                callback(nonceDetails)
            } catch (e: Exception) {
                logger.warning("Error while tokenizing payment", e)
                onError(e)
            }
        }
    }

}
