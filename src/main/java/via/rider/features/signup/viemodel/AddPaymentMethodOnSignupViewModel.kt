/*
 * Runs the signup step that adds a payment method and reports the outcome through read-only
 * StateFlows. createPaymentMethodForSignup checks connectivity, picks a client from
 * PaymentClientRegistry by method type, provider type and web flag, and builds a
 * PaymentMethodForInit with PaymentMethodForInitFactory, which it hands to the caller's callback.
 * Its failures split three ways: a skip sends null to the callback, web payment failures go to
 * webPaymentError, and anything else goes to paymentError. loadAvailablePaymentMethods fills the
 * list of methods on its own. Both methods run in viewModelScope, so their work stops when the
 * ViewModel is cleared.
 */
package via.rider.features.signup.viemodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.activities.BaseCreditCardActivity
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.payments.errors.NoConnectivityError
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.features.payments.errors.SkipPaymentForSignupException
import via.rider.features.payments.errors.WebPaymentException
import via.rider.features.payments.mapper.PaymentMethodForInitFactory
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.usecase.GetAvailablePaymentMethodsToAddUseCase
import via.rider.features.payments.usecase.ThreeDsRequirementChecker
import via.rider.features.signup.LogPaymentError
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.person.PersonName
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.model.AccountInfoParcel
import via.rider.model.payments.SepaPaymentMethod

class AddPaymentMethodOnSignupViewModel(
    private val is3DsEnabledUseCase: ThreeDsRequirementChecker,
    private val paymentRepository: PaymentRepository,
    private val getAvailablePaymentMethodsToAdd: GetAvailablePaymentMethodsToAddUseCase
) : ViewModel() {
    /**
     * Set to true once connectivity passes; the generic exception path and a missing payment client set it back to false.
     */
    private val isLoading = MutableStateFlow(false)

    /**
     * Stays null until loadAvailablePaymentMethods succeeds once, so null means not loaded yet
     * rather than an empty result.
     */
    private val availablePaymentMethods = MutableStateFlow<List<PaymentMethodInfo>?>(null)
    /**
     * Gets connectivity failures, generic creation failures (cancellations included) and failures
     * to load the method list.
     */
    private val paymentError = MutableStateFlow<Throwable?>(null)
    private val webPaymentError = MutableStateFlow<Throwable?>(null)
    /**
     * Gets generic failures except PaymentCancelFlowException, wrapped with the web-billing flag
     * and the chosen method.
     */
    private val signupError = MutableStateFlow<LogPaymentError?>(null)

    /**
     * Uses the account's first and last names (third name part null) and the form's postal code,
     * raw card number and allowed-prefix check.
     */
    private fun toViewableCardDetails(
        accountInfoParcel: AccountInfoParcel,
        creditCard: CreditCardForm
    ): ViewableCardDetails {
        val name = PersonName(
            accountInfoParcel.firstName,
            accountInfoParcel.lastName,
            null
        )
        return ViewableCardDetails(
            name,
            creditCard.postalCode.toString(),
            creditCard.cardNumber.rawNumber,
            null,
            false,
            creditCard.hasAllowedPrefix(),
            null,
            false,
            null
        )
    }

    /**
     * Results arrive through onPaymentMethodForInitCreated or the error flows, never as a return
     * value, and they arrive asynchronously after this call returns.
     */
    fun createPaymentMethodForSignup(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry,
        accountInfoParcel: AccountInfoParcel,
        voucherCode: String?,
        paymentMethodInfo: PaymentMethodInfo?,
        creditCard: CreditCardForm?,
        sepaPaymentMethod: SepaPaymentMethod?,
        canSkipBillingOnWeb: Boolean,
        onPaymentMethodForInitCreated: (PaymentMethodForInit?) -> Unit,
        isWebPaymentClient: Boolean
    ) {
        viewModelScope.launch {
            // This check comes before loading is set, so an offline attempt reports
            // NoConnectivityError and leaves isLoading as it was.
            if (!ConnectivityUtils.isConnected(activity)) {
                paymentError.emit(NoConnectivityError())
                return@launch
            }

            isLoading.emit(true)
            AnalyticsLogger.logCustomEvent("Credit card is valid.")

            // Null when no credit card form was given, as with a SEPA or web method.
            val customerCard = creditCard?.let { toViewableCardDetails(accountInfoParcel, it) }
            try {
                // The method and provider types may be null when paymentMethodInfo is null.
                val client = paymentClientsContainer.getClient(
                    paymentMethodInfo?.paymentMethodType,
                    paymentMethodInfo?.paymentProviderType,
                    isWebPaymentClient
                ) ?: run {
                    // With no matching client, loading is cleared and nothing else happens: no
                    // error is emitted and the callback is not called.
                    isLoading.emit(false)
                    return@launch
                }
                PaymentMethodForInitFactory.create(
                    activity,
                    client,
                    is3DsEnabledUseCase,
                    paymentMethodInfo,
                    creditCard,
                    voucherCode,
                    null,
                    customerCard,
                    paymentMethodInfo?.isGenericPaymentMethod,
                    sepaPaymentMethod,
                    paymentRepository,
                    canSkipBillingOnWeb
                ).let(onPaymentMethodForInitCreated)
            } catch (e: SkipPaymentForSignupException) {
                // A skip counts as a normal outcome: the callback gets null and no error flow
                // changes.
                logger.debug("${SkipPaymentForSignupException::class.java} - user skip payment for signup")
                onPaymentMethodForInitCreated(null)
            } catch (e: WebPaymentException) {
                logger.debug("${WebPaymentException::class.java} - ${e.error}")
                // Web payment failures go only to webPaymentError; paymentError is left unchanged
                // here, and loading is cleared.
                isLoading.emit(false)
                webPaymentError.emit(e)
            } catch (e: Exception) {
                // A cancelled flow still reaches paymentError, but it is not logged as a signup
                // error.
                if (e !is PaymentCancelFlowException) {
                    signupError.emit(LogPaymentError(canSkipBillingOnWeb, paymentMethodInfo, e))
                }
                paymentError.emit(e)
                isLoading.emit(false)
            }
        }
    }

    /**
     * Each getter exposes the matching mutable flow as a read-only StateFlow, so only this class
     * can push values.
     */
    val getAvailablePaymentMethods: StateFlow<List<PaymentMethodInfo>?>
        get() = availablePaymentMethods

    val getPaymentError: StateFlow<Throwable?>
        get() = paymentError

    val getSignupError: StateFlow<LogPaymentError?>
        get() = signupError

    val getLoading: StateFlow<Boolean>
        get() = isLoading

    val getWebPaymentError: StateFlow<Throwable?>
        get() = webPaymentError

    fun loadAvailablePaymentMethods(
        activity: BaseCreditCardActivity,
        paymentClientsContainer: PaymentClientRegistry
    ) {
        // The result replaces the previous list; a failure in execute leaves the last value in
        // place and is reported as a payment error.
        viewModelScope.launch {
            try {
                // Setting value has the same effect as emit here, and StateFlow drops a new list
                // equal to the current one.
                availablePaymentMethods.value =
                    getAvailablePaymentMethodsToAdd.execute(activity, paymentClientsContainer)
            } catch (e: Exception) {
                logger.warning("Could not load payment methods", e)
                paymentError.emit(e)
            }
        }
    }

    companion object {
        /**
         * One logger shared by all instances.
         */
        val logger = ViaLogger.getLogger(AddPaymentMethodOnSignupViewModel::class.java)
    }
}
