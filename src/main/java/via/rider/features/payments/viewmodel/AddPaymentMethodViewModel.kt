/*
 * Runs the screen that adds or edits a rider payment method. It loads the methods the rider can
 * pick, checks and builds the payload for the chosen method, and sends it through the payment
 * repository. Loading writes a list into one state flow. Saving checks the card form and
 * connectivity, then gets a payment client from the registry, builds a PaymentMethodForInit and
 * branches into an add or an edit request. Each request first publishes a legacy click event, then
 * a result or an error on its own StateFlow, while a processing flag brackets the whole save.
 */
package via.rider.features.payments.viewmodel

import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.components.payment.creditcard.CreditCardForm
import via.rider.features.city.CityManager
import via.rider.features.payments.errors.InvalidCreditCardError
import via.rider.features.payments.errors.NoConnectivityError
import via.rider.features.payments.errors.WebPaymentException
import via.rider.features.payments.mapper.PaymentMethodForInitFactory
import via.rider.features.payments.models.PaymentMethodIdentifier
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.usecase.GetAvailablePaymentMethodsToAddUseCase
import via.rider.features.payments.usecase.ThreeDsRequirementChecker
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.response.AddEditCreditCardResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.model.payments.SepaPaymentMethod
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo
import via.rider.util.KeyboardVisibilityUtils

/**
 * City, credentials and device info are read only by the edit-mode lookup; the 3DS checker and the
 * repository are also handed to PaymentMethodForInitFactory while a save is being built.
 */
class AddPaymentMethodViewModel(
    private val cityManager: CityManager,
    private val paymentRepository: PaymentRepository,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val is3DsEnabledUseCase: ThreeDsRequirementChecker,
    private val getAvailablePaymentMethodsToAdd: GetAvailablePaymentMethodsToAddUseCase
) : ViewModel() {
    companion object {
        private val LOGGER = ViaLogger.getLogger(AddPaymentMethodViewModel::class.java)

        /**
         * Returns the same logger instance that the companion creates once for the class.
         */
        fun getLogger(): ViaLogger = LOGGER
    }

    /**
     * Stays null until a load succeeds, so null means "not loaded" and an empty list means
     * "loaded, nothing to offer"; it also stays null after a failed load.
     */
    private val paymentMethodsState = MutableStateFlow<List<PaymentMethodInfo>?>(null)
    private val processingState = MutableStateFlow(false)
    /**
     * Pair(null, null) means no error; emitError sets both parts, and the identifier's fields are
     * null when no PaymentMethodInfo was given.
     */
    private val paymentErrorState = MutableStateFlow<Pair<PaymentMethodIdentifier?, Throwable?>>(Pair(null, null))
    /**
     * Receives load failures and WebPaymentException from saves; other save failures go to
     * paymentErrorState instead.
     */
    private val errorState = MutableStateFlow<Throwable?>(null)
    /**
     * Raised during a save only when the keyboard is visible; only dismissLoading lowers it again.
     */
    private val loadingState = MutableStateFlow(false)

    /**
     * These StateFlows keep their last value, hand it to new collectors and are never reset to
     * null here; a collector gets a new value only when it differs by equals from the previous
     * one.
     */
    private val _addResultFlow = MutableStateFlow<AddPaymentMethodResult?>(null)
    val addResultFlow: StateFlow<AddPaymentMethodResult?> = _addResultFlow
    private val _addErrorFlow = MutableStateFlow<AddPaymentMethodError?>(null)
    val addErrorFlow: StateFlow<AddPaymentMethodError?> = _addErrorFlow
    private val _editResultFlow = MutableStateFlow<EditPaymentMethodResult?>(null)
    val editResultFlow: StateFlow<EditPaymentMethodResult?> = _editResultFlow
    private val _editErrorFlow = MutableStateFlow<EditPaymentMethodError?>(null)
    val editErrorFlow: StateFlow<EditPaymentMethodError?> = _editErrorFlow
    private val _legacyEditFlow = MutableStateFlow<LegacyEditClickEvent?>(null)
    val legacyEditFlow: StateFlow<LegacyEditClickEvent?> = _legacyEditFlow
    private val _legacyAddFlow = MutableStateFlow<LegacyAddClickEvent?>(null)
    val legacyAddFlow: StateFlow<LegacyAddClickEvent?> = _legacyAddFlow

    /**
     * Carries the request inputs back with the response, so the screen can act on the saved method
     * without keeping its own copy.
     */
    data class AddPaymentMethodResult(
        val response: AddEditCreditCardResponse,
        val lastFour: String,
        val paymentMethodForInit: PaymentMethodForInit,
        val paymentMethodInfo: PaymentMethodInfo?
    )

    /**
     * paymentMethodIdentifier is built from paymentMethodInfo, so both of its fields are null when
     * the info is null.
     */
    data class AddPaymentMethodError(
        val error: APIError,
        val lastFour: String,
        val paymentMethodForInit: PaymentMethodForInit,
        val paymentMethodInfo: PaymentMethodInfo?,
        val paymentMethodIdentifier: PaymentMethodIdentifier
    )

    data class EditPaymentMethodResult(
        val response: AddEditCreditCardResponse,
        val paymentMethodForInit: PaymentMethodForInit,
        val paymentMethodInfo: PaymentMethodInfo?
    )

    data class EditPaymentMethodError(
        val error: APIError,
        val paymentMethodIdentifier: PaymentMethodIdentifier
    )

    data class LegacyEditClickEvent(
        val paymentMethodInfo: PaymentMethodInfo,
        val creditCard: CreditCardForm
    )

    /**
     * zipCodeString is empty and isZipCodeEnforced is false when no card form was passed.
     */
    data class LegacyAddClickEvent(
        val paymentMethodInfo: PaymentMethodInfo,
        val isZipCodeEnforced: Boolean,
        val zipCodeString: String
    )

    /**
     * Add path. It publishes the legacy add event, derives the last four digits and calls
     * addCreditCard. Only APIError is caught here; any other throwable propagates to
     * savePaymentMethodInfo, which routes it to paymentErrorState.
     */
    private suspend fun requestAddCreditCard(
        profileId: Long,
        paymentMethodInfo: PaymentMethodInfo?,
        paymentMethodForInit: PaymentMethodForInit,
        creditCard: CreditCardForm?
    ) {
        /**
         * No legacy event is published without a PaymentMethodInfo, but the add request is still
         * sent.
         */
        if (paymentMethodInfo != null) {
            _legacyAddFlow.emit(
                LegacyAddClickEvent(
                    paymentMethodInfo = paymentMethodInfo,
                    isZipCodeEnforced = creditCard?.isPostalCodeRequired() ?: false,
                    zipCodeString = creditCard?.getPostalCode()?.toString() ?: ""
                )
            )
        }
        // Methods without card details (e.g. non-card methods) have no last four digits
        val lastFour: String? = if (paymentMethodForInit.creditCardDetails != null) {
            paymentMethodForInit.creditCardDetails.viewableCardDetails.lastFourDigits
        } else {
            ""
        }
        try {
            // profileId is passed through unchanged; on success the same lastFour value goes into
            // the result event.
            val response = paymentRepository.addCreditCard(paymentMethodForInit, lastFour!!, profileId)
            _addResultFlow.emit(
                AddPaymentMethodResult(
                    response = response,
                    lastFour = lastFour,
                    paymentMethodForInit = paymentMethodForInit,
                    paymentMethodInfo = paymentMethodInfo
                )
            )
        } catch (error: APIError) {
            _addErrorFlow.emit(
                AddPaymentMethodError(
                    error = error,
                    lastFour = lastFour!!,
                    paymentMethodForInit = paymentMethodForInit,
                    paymentMethodInfo = paymentMethodInfo,
                    paymentMethodIdentifier = PaymentMethodIdentifier(
                        paymentProvider = paymentMethodInfo?.paymentProviderType,
                        paymentMethodType = paymentMethodInfo?.paymentMethodType
                    )
                )
            )
        }
    }

    /**
     * Edit path. Unlike the add path, the legacy event needs both the info and the card form, so
     * non-card edits publish no legacy event.
     */
    private suspend fun requestEditCreditCard(
        paymentMethodToEdit: PaymentMethodDetails?,
        paymentMethodInfo: PaymentMethodInfo?,
        paymentMethodForInit: PaymentMethodForInit,
        creditCard: CreditCardForm?
    ) {
        if (paymentMethodInfo != null && creditCard != null) {
            _legacyEditFlow.emit(
                LegacyEditClickEvent(
                    paymentMethodInfo = paymentMethodInfo,
                    creditCard = creditCard
                )
            )
        }
        // With no method to edit, the function returns after the legacy event without a request,
        // so neither an edit result nor an edit error is emitted.
        val paymentMethodToEditNotNull = paymentMethodToEdit ?: return
        try {
            // The existing method's id is converted to Long and sent together with the freshly
            // built payload.
            val response = paymentRepository.updateCreditCard(
                paymentMethodToEditNotNull.id.toLong(),
                paymentMethodForInit
            )
            _editResultFlow.emit(
                EditPaymentMethodResult(
                    response = response,
                    paymentMethodForInit = paymentMethodForInit,
                    paymentMethodInfo = paymentMethodInfo
                )
            )
        } catch (error: APIError) {
            _editErrorFlow.emit(
                EditPaymentMethodError(
                    error = error,
                    paymentMethodIdentifier = PaymentMethodIdentifier(
                        paymentProvider = paymentMethodInfo?.paymentProviderType,
                        paymentMethodType = paymentMethodInfo?.paymentMethodType
                    )
                )
            )
        }
    }

    /**
     * Only routes the call: profileId is used only when adding, and paymentMethodToEdit only when
     * editing.
     */
    private suspend fun saveCreditCard(
        isEditMode: Boolean,
        creditCard: CreditCardForm?,
        paymentMethodToEdit: PaymentMethodDetails?,
        paymentMethodInfo: PaymentMethodInfo?,
        paymentMethodForInit: PaymentMethodForInit,
        profileId: Long
    ) {
        if (isEditMode) {
            requestEditCreditCard(
                paymentMethodToEdit = paymentMethodToEdit,
                paymentMethodInfo = paymentMethodInfo,
                paymentMethodForInit = paymentMethodForInit,
                creditCard = creditCard
            )
        } else {
            requestAddCreditCard(
                profileId = profileId,
                paymentMethodInfo = paymentMethodInfo,
                paymentMethodForInit = paymentMethodForInit,
                creditCard = creditCard
            )
        }
    }

    /**
     * Fetches every available method for the current credentials, city and client info, then keeps
     * the entries whose type equals paymentType. For example, a null type keeps only entries whose
     * own type is null. The cast to WhoAmI throws if the credentials hold another type, and
     * loadAvailablePaymentMethods catches that into errorState.
     */
    private suspend fun getPaymentMethodToEdit(
        paymentType: PaymentMethodType?
    ): List<PaymentMethodInfo> {
        val response = paymentRepository.getAvailablePaymentMethods(
            credentialsRepository.credentials.get() as WhoAmI,
            cityManager.getCityId(),
            clientUtil.createClientInfo()
        )
        return response.availablePaymentMethodsDetails
            .map { info ->
                info.apply {
                    // Fall back to the response-wide provider when the method has none of its own
                    if (paymentProviderType == null) {
                        // apply changes the response objects in place, so the returned entries are
                        // the same instances as the ones in the response.
                        setPaymentProviderString(response.paymentProviderType.providerName)
                    }
                }
            }
            .filter { it.paymentMethodType == paymentType }
    }

    /**
     * Lowers processing and publishes the error together with the provider and type of the method
     * involved, so the screen can tell which method failed.
     */
    private fun emitError(error: Throwable, paymentMethodInfo: PaymentMethodInfo?) {
        processingState.value = false
        paymentErrorState.value = Pair(
            PaymentMethodIdentifier(
                paymentProvider = paymentMethodInfo?.paymentProviderType,
                paymentMethodType = paymentMethodInfo?.paymentMethodType
            ),
            error
        )
    }

    fun dismissLoading() {
        loadingState.value = false
    }

    /**
     * Fills paymentMethodsState from one of two sources: the add use case, or in edit mode the
     * repository list filtered to the type of the card being edited. Any failure is logged and
     * stored in errorState, and the list is left unchanged.
     */
    fun loadAvailablePaymentMethods(
        isEditCardActivity: Boolean,
        activity: FragmentActivity,
        paymentClientsContainer: PaymentClientRegistry
    ) {
        viewModelScope.launch {
            try {
            paymentMethodsState.value = if (!isEditCardActivity) {
                getAvailablePaymentMethodsToAdd.execute(activity, paymentClientsContainer)
            } else {
                // The type is null when the intent has no extras, the key is missing or the value
                // is not a PaymentMethodDetails; the filter then keeps only untyped entries.
                val paymentMethodType = activity.intent.extras?.let { bundle ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the class-checked overload is used; older releases fall back
                        // to the untyped call with a safe cast.
                        bundle.getSerializable(
                            "via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT",
                            PaymentMethodDetails::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT") as? PaymentMethodDetails
                    }
                }?.paymentMethod
                getPaymentMethodToEdit(paymentMethodType)
            }
            } catch (t: Throwable) {
                getLogger().warning("Could not load payment methods", t)
                errorState.value = t
            }
        }
    }

    /**
     * Sets processing, rejects an invalid card form or a missing connection through emitError,
     * then builds the payload and saves it. WebPaymentException goes to errorState; every other
     * failure goes to paymentErrorState.
     */
    fun savePaymentMethodInfo(
        activity: FragmentActivity,
        isEditMode: Boolean,
        paymentMethodInfo: PaymentMethodInfo?,
        creditCard: CreditCardForm?,
        viewableCardDetails: ViewableCardDetails?,
        voucherCode: String?,
        sepaPaymentMethod: SepaPaymentMethod?,
        paymentMethodToEdit: PaymentMethodDetails?,
        profileId: Long,
        paymentClientsContainer: PaymentClientRegistry,
        isWebPaymentClient: Boolean
    ) {
        viewModelScope.launch {
            processingState.value = true
            // Only the credit-card type needs a valid form. A null form or a form with isFormValid
            // false stops here with InvalidCreditCardError, and no request is sent.
            if (PaymentMethodType.CREDIT_CARD == paymentMethodInfo?.paymentMethodType &&
                (creditCard == null || !creditCard.isFormValid())
            ) {
                return@launch emitError(InvalidCreditCardError(), paymentMethodInfo)
            }

            // Checked after the card form, so an invalid card is reported before a missing
            // connection.
            if (!ConnectivityUtils.isConnected(activity)) {
                return@launch emitError(NoConnectivityError(), paymentMethodInfo)
            }

            // The loading indicator is only shown when the keyboard is up; otherwise
            // processingState alone signals the save.
            if (KeyboardVisibilityUtils.isKeyboardVisible(activity)) {
                loadingState.value = true
            }

            try {
                activity.let {
                    // The client is looked up by method type, provider and whether a web client is
                    // wanted. If none matches, nothing is built or sent and the save just ends
                    // with processing lowered, with no result or error event.
                    val paymentClient = paymentClientsContainer
                        .getClient(paymentMethodInfo?.paymentMethodType, paymentMethodInfo?.paymentProviderType, isWebPaymentClient)
                    paymentClient?.let {
                        // The factory receives everything the different method kinds may need:
                        // card form, voucher, SEPA data, card details and the id of the edited
                        // method. Which of these it uses is up to the factory.
                        val paymentMethodForInit = PaymentMethodForInitFactory.create(
                            activity = activity,
                            paymentClient = it,
                            is3DsEnabledUseCase = is3DsEnabledUseCase,
                            paymentMethodInfo = paymentMethodInfo,
                            creditCard = creditCard,
                            voucher = voucherCode,
                            paymentMethodId = paymentMethodToEdit?.id,
                            viewableCardDetails = viewableCardDetails,
                            isGenericPaymentMethod = paymentMethodInfo?.isGenericPaymentMethod,
                            sepaPaymentMethod = sepaPaymentMethod,
                            paymentRepository = paymentRepository
                        )
                        saveCreditCard(
                            isEditMode = isEditMode,
                            creditCard = creditCard,
                            paymentMethodToEdit = paymentMethodToEdit,
                            paymentMethodInfo = paymentMethodInfo,
                            paymentMethodForInit = paymentMethodForInit!!,
                            profileId = profileId
                        )
                    }
                }
                // Reached after a save or after a missing client; request outcomes have already
                // gone to the add or edit flows.
                processingState.value = false
            } catch (e: WebPaymentException) {
                // A web payment failure is logged at debug level and sent to the general error
                // flow, not to the per-method error pair.
                getLogger().debug("${WebPaymentException::class.java} - ${e.error}")
                processingState.value = false
                errorState.emit(e)
            } catch (t: Throwable) {
                getLogger().warning("Could not save payment method", t)
                // emitError already lowers processing, so the next line only sets the same value
                // again.
                emitError(t, paymentMethodInfo)
                processingState.value = false
            }
        }
    }

    /**
     * Exposes the mutable state as a read-only StateFlow; the getters below do the same for the
     * other states.
     */
    fun getPaymentMethodsFlow(): StateFlow<List<PaymentMethodInfo>?> = paymentMethodsState

    fun getPaymentErrorFlow(): StateFlow<Pair<PaymentMethodIdentifier?, Throwable?>> = paymentErrorState

    fun getLoadingFlow(): StateFlow<Boolean> = loadingState

    fun getProcessingFlow(): StateFlow<Boolean> = processingState

    fun getErrorFlow(): StateFlow<Throwable?> = errorState
}
