/*
 * Turns a payment method the rider is adding into a PaymentMethodForInit, picking the route from
 * the client's flow type for the method's PaymentMethodType. A WebPaymentClient always hands off
 * to its web flow. Otherwise, encrypted-card and nonce routes first get the rider email from
 * AccountDataSource and open a payment session through PaymentRepository. They then use the
 * session's client data to encrypt the card or to get a nonce, and the NONE route builds the model
 * directly. After any route, generic-wallet and generic-provider results get the dynamic input
 * fields set once more.
 */
package via.rider.features.payments.mapper

import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.core.JsonProcessingException
import via.rider.account.data_manager.AccountDataSource
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.providers.PaymentClient
import via.rider.features.payments.providers.PaymentFlowType
import via.rider.features.payments.providers.PaymentNonceProvider
import via.rider.features.payments.providers.WebPaymentClient
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.usecase.ThreeDsRequirementChecker
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel
import via.rider.frontend.entity.creditcard.CreditCardDetails
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.model.payments.SepaPaymentMethod

/**
 * Factory for initializing payment method data based on the payment flow type.
 *
 * This factory handles the initialization of payments for different flows:
 * - WEB: Starts add payment method via the [WebPaymentClient].
 * - ENCRYPTED_CREDIT_CARD: Creates payment method with encrypted credit card data.
 * - NONCE / VISIBLE_DATA: Creates payment method with nonce-based integrations.
 * - NONE: Creates payment method directly from the payment method info.
 *
 * Centralizes logic for creating payment method data models out of various inputs.
 */
object PaymentMethodForInitFactory {

    /**
     * Creates a [PaymentMethodForInit] for ENCRYPTED_CREDIT_CARD flow.
     */
    private suspend fun createPaymentMethodForInitWithEncryptedCard(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo,
        viewableCardDetails: ViewableCardDetails?,
        paymentMethodId: Long?,
        isGenericPaymentMethod: Boolean,
        paymentRepository: PaymentRepository,
        paymentClient: PaymentClient,
        creditCardForm: CreditCardForm?,
    ): PaymentMethodForInit {
        // The rider email may be null at any step of the chain, and it is passed on as is to build
        // the client's request data.
        val providerType = paymentMethodInfo.paymentProviderType
        val providerName = paymentMethodInfo.paymentProviderString
        val action = PaymentAction.ADD_PAYMENT_METHOD
        val account = AccountDataSource.get().data.value
        val email = account?.riderAccount?.riderProfile?.contact?.email

        val paymentMethodInfoRequest = paymentClient.createPaymentMethodInfo(email)

        // The session must exist before encryption, because the card is encrypted against the
        // client data result this call returns.
        val paymentSessionResponse = paymentRepository.createPaymentSession(
            paymentProviderType = providerType,
            serverPaymentProviderString = providerName,
            paymentProviderClientData = paymentMethodInfoRequest,
            paymentAction = action,
            paymentMethodType = paymentMethodType,
        )

        val clientDataResult = paymentSessionResponse.paymentClientDataResult

        // Encrypt card and combine it with the viewable card details
        val encryptCard =
            paymentClient.encryptCard(
                activity,
                creditCardForm,
                clientDataResult,
            )

        // From here on, creditCardForm means this CreditCardDetails, not the CreditCardForm
        // parameter, which it shadows.
        val creditCardForm = CreditCardDetails(encryptCard, viewableCardDetails)

        // This is null, not false, when no viewable card details were given.
        val isDefault = viewableCardDetails?.isDefault()
        // The sixth, seventh and eighth arguments stay null here; the nonce route puts its nonce
        // in the sixth or eighth, and the NONE route puts the voucher in the seventh.
        return PaymentMethodForInit(
            paymentMethodType,
            providerName,
            creditCardForm,
            isDefault,
            paymentMethodId,
            null,
            null,
            null,
            isGenericPaymentMethod,
            paymentMethodInfo.isGenericNativePaymentMethod(),
            paymentMethodInfo.dynamicInputFields,
        )
    }

    /**
     * Creates a [PaymentMethodForInit] for NONCE/VISIBLE_DATA flows.
     */
    @Throws(JsonProcessingException::class)
    private suspend fun createPaymentMethodForInitWithNonce(
        activity: FragmentActivity,
        paymentClient: PaymentClient,
        paymentMethodInfo: PaymentMethodInfo,
        creditCardForm: CreditCardForm?,
        paymentMethodId: Long?,
        paymentFlowType: PaymentFlowType,
        isDefault: Boolean?,
        paymentMethodType: PaymentMethodType,
        is3DsEnabledUseCase: ThreeDsRequirementChecker,
        paymentRepository: PaymentRepository,
        sepaPaymentMethod: SepaPaymentMethod?,
    ): PaymentMethodForInit {
        AddPaymentMethodViewModel.getLogger().debug("paymentClient.getNonceForNewPaymentMethod is called")

        val providerType = paymentMethodInfo.paymentProviderType
        val providerName = paymentMethodInfo.paymentProviderString
        val action = PaymentAction.ADD_PAYMENT_METHOD
        val account = AccountDataSource.get().data.value
        val email = account?.riderAccount?.riderProfile?.contact?.email

        // Unlike the encrypted-card route, this route also fetches a client token and opens the
        // session through createPaymentSessionWithDefaults.
        val paymentMethodInfoRequest = paymentClient.createPaymentMethodInfo(email)

        val clientToken =
            paymentClient.fetchClientToken(paymentMethodType, activity.applicationContext)

        val paymentSessionResponse = paymentRepository.createPaymentSessionWithDefaults(
            providerType = providerType,
            paymentProviderName = providerName,
            paymentMethodInfo = paymentMethodInfoRequest,
            paymentAction = action,
            paymentMethodType = paymentMethodType,
            clientToken = clientToken,
        )

        val clientDataResult = paymentSessionResponse.paymentClientDataResult

        // This nonce is kept unless the 3DS branch below replaces it with a verified one.
        var nonce = paymentClient.getPaymentNonce(
            paymentMethodInfo,
            paymentMethodType,
            creditCardForm,
            activity,
            clientDataResult,
            sepaPaymentMethod,
        )

        // Verification runs only when 3DS is required overall, the client says this method type
        // needs it, and the client is a PaymentNonceProvider; if any check fails, the first nonce
        // is used.
        if (is3DsEnabledUseCase.isThreeDsRequired(paymentRequest = null)) {
            val requires3dsVerification = paymentClient.requires3dsVerification(paymentMethodType)
            if (requires3dsVerification && paymentClient is PaymentNonceProvider) {
                // Replace the nonce with the one verified through 3ds
                nonce = try {
                    // The nonce from getPaymentNonce and the same session client data are passed
                    // in, so verification builds on that first nonce.
                    paymentClient.fetchNonce(
                        activity,
                        nonce,
                        paymentSessionResponse.paymentClientDataResult,
                        PaymentAction.ADD_PAYMENT_METHOD,
                        null,
                        paymentMethodType,
                    )
                } catch (e: Exception) {
                    // The error is logged and rethrown, so no model is built and the failure
                    // reaches the caller of create.
                    AddPaymentMethodViewModel.getLogger().warning("Error verifying with 3ds: ${e.message}", e)
                    throw e
                }
            }
        }
        // The flow type picks which argument gets the nonce: for NONCE with nonce "n", the sixth
        // is "n" and the eighth null; for VISIBLE_DATA it is the other way round. The generic flag
        // is always false on this route, whatever the caller passed.
        return PaymentMethodForInit(
            paymentMethodType,
            paymentMethodInfo.paymentProviderString,
            null,
            isDefault,
            paymentMethodId,
            if (paymentFlowType == PaymentFlowType.NONCE) nonce else null,
            null,
            if (paymentFlowType == PaymentFlowType.VISIBLE_DATA) nonce else null,
            false,
            paymentMethodInfo.isGenericNativePaymentMethod(),
            paymentMethodInfo.dynamicInputFields,
        )
    }

    /**
     * Builds a [PaymentMethodForInit] from PaymentMethodInfo (used by `create(...)`).
     */
    private fun buildPaymentMethodForInit(
        paymentMethodInfo: PaymentMethodInfo,
        viewableCardDetails: ViewableCardDetails?,
        paymentMethodId: Long?,
        voucher: String?,
        isGenericPaymentMethod: Boolean,
    ): PaymentMethodForInit {
        // The type is read from paymentMethodInfo itself, and no session, token or encryption step
        // is involved.
        val paymentMethodType = paymentMethodInfo.paymentMethodType
        val providerName = paymentMethodInfo.paymentProviderString
        val isDefault = viewableCardDetails?.isDefault()
        // The voucher fills the seventh argument; no card details or nonce are set on this route.
        return PaymentMethodForInit(
            paymentMethodType,
            providerName,
            null,
            isDefault,
            paymentMethodId,
            null,
            voucher,
            null,
            isGenericPaymentMethod,
            paymentMethodInfo.isGenericNativePaymentMethod(),
            paymentMethodInfo.dynamicInputFields,
        )
    }

    /**
     * Main factory method. Determines the [PaymentFlowType] for a given [paymentMethodInfo]
     * (or its payment method type) and constructs the appropriate [PaymentMethodForInit].
     *
     * @param paymentMethodInfo contains details about the payment provider.
     * @param creditCard credit card form details (for encrypted card flows).
     * @param voucher voucher or coupon code (for the NONE flow).
     * @param paymentMethodId (optional) existing ID if editing/updating.
     * @param viewableCardDetails (optional) card details used for display.
     * @param sepaPaymentMethod as payment method (for sepa payment method).
     */
    @Throws(JsonProcessingException::class)
    suspend fun create(
        activity: FragmentActivity,
        paymentClient: PaymentClient,
        is3DsEnabledUseCase: ThreeDsRequirementChecker,
        paymentMethodInfo: PaymentMethodInfo?,
        creditCard: CreditCardForm?,
        voucher: String?,
        paymentMethodId: Long? = null,
        viewableCardDetails: ViewableCardDetails?,
        isGenericPaymentMethod: Boolean? = false,
        sepaPaymentMethod: SepaPaymentMethod?,
        paymentRepository: PaymentRepository,
        canSkipBillingOnWeb: Boolean = false,
    ): PaymentMethodForInit? {
        AddPaymentMethodViewModel.getLogger().debug("getPaymentMethodForInit is called")

        // This is null when paymentMethodInfo is null, and it is still passed to getFlowType.
        val paymentMethodType = paymentMethodInfo?.paymentMethodType

        val paymentFlowType = paymentClient.getFlowType(paymentMethodType)

        // Branches are tried in order, so the web check comes before any flow type check.
        val paymentMethodForInit = when {
            // Any WebPaymentClient takes this branch whatever its flow type, and it needs no
            // paymentMethodInfo, so a null one is allowed here only.
            paymentClient is WebPaymentClient -> {
                // Kick off the web flow.
                paymentClient.startWebPaymentFlowForAddPaymentMethod(
                    activity,
                    "add_payment_method",
                    canSkipBillingOnWeb,
                )
            }

            // Each non-web branch throws GeneralPaymentException when paymentMethodInfo is null;
            // the elvis throw also lets the compiler treat it as non-null in the call below. A
            // null isGenericPaymentMethod is treated as false.
            paymentFlowType == PaymentFlowType.ENCRYPTED_CREDIT_CARD -> {
                paymentMethodInfo
                    ?: throw GeneralPaymentException("paymentMethodInfo Can't be null")
                createPaymentMethodForInitWithEncryptedCard(
                    activity,
                    paymentMethodType,
                    paymentMethodInfo,
                    viewableCardDetails,
                    paymentMethodId,
                    isGenericPaymentMethod ?: false,
                    paymentRepository,
                    paymentClient,
                    creditCard,
                )
            }

            // The nonce helper takes a non-null PaymentMethodType, so both checks must pass before
            // it is called.
            paymentFlowType == PaymentFlowType.NONCE || paymentFlowType == PaymentFlowType.VISIBLE_DATA -> {
                paymentMethodInfo
                    ?: throw GeneralPaymentException("paymentMethodInfo Can't be null")
                paymentMethodType
                    ?: throw GeneralPaymentException("paymentMethodType Can't be null")
                createPaymentMethodForInitWithNonce(
                    activity,
                    paymentClient,
                    paymentMethodInfo,
                    creditCard,
                    paymentMethodId,
                    paymentFlowType,
                    viewableCardDetails?.isDefault(),
                    paymentMethodType,
                    is3DsEnabledUseCase,
                    paymentRepository,
                    sepaPaymentMethod,
                )
            }

            // Only this route uses the voucher; the other routes ignore it.
            paymentFlowType == PaymentFlowType.NONE -> {
                paymentMethodInfo
                    ?: throw GeneralPaymentException("paymentMethodInfo Can't be null")
                buildPaymentMethodForInit(
                    paymentMethodInfo,
                    viewableCardDetails,
                    paymentMethodId,
                    voucher,
                    isGenericPaymentMethod = isGenericPaymentMethod ?: false,
                )
            }

            else -> throw GeneralPaymentException("can't create PaymentMethodForInit paymentFlowType is not valid")
        }

        // The provider type comes from the input info, not from the result. When the info is null,
        // as can happen on the web route, the type is null and this step is skipped. A web result
        // from a generic provider still gets the fields set here, even though it was not built
        // from this info.
        val paymentProviderType = paymentMethodInfo?.paymentProviderType
        if (
            (
                paymentProviderType == PaymentProviderType.GENERIC_WALLET ||
                    paymentProviderType == PaymentProviderType.GENERIC_PAYMENT_PROVIDER
                ) && paymentMethodForInit != null
        ) {
            paymentMethodForInit.setDymanicFields(paymentMethodInfo?.dynamicInputFields)
        }

        // This can be null only if the web flow returned null; every other route returns a model
        // or throws.
        return paymentMethodForInit
    }
}
