/*
 * Provides an activity for adding and editing payment methods, plus static factories that pack its
 * launch options into Intent extras. Callers build an Intent with newIntent, buildIntent or
 * newEditIntent, and the companion's extra keys must match whatever code later reads them. On
 * creation, after the base class setup runs, the activity starts ten coroutines in its lifecycle
 * scope. Each one collects a single flow of addPaymentMethodViewModel into a collector object that
 * is handed this activity. Results, errors, loading state and click events therefore reach
 * separate handlers rather than callbacks.
 */
package via.rider.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.person.PersonaType
import via.rider.frontend.response.GetAccountResponse

class EditPaymentMethodsActivityKt : PaymentMethodsActivityBase() {

    /**
     * As a lateinit property, reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addPaymentMethodErrorHandlingUseCase: AddPaymentMethodErrorHandlingUseCase


    companion object {
        /**
         * Keys are compared as exact strings, so renaming one breaks any reader that still uses
         * the old value.
         */
        const val EXTRA_USER_PROFILE: String = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE"
        const val EXTRA_PROFILE_ID: String = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID"
        const val EXTRA_CARD_TO_EDIT: String = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT"
        const val EXTRA_ACCESS_FROM_SCREEN: String =
            "via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN"
        const val EXTRA_PERSONA_TYPE: String =
            "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE"
        const val EXTRA_CC_BINS: String =
            "via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS"

        /**
         * Creates an [Intent] that opens [EditPaymentMethodsActivityKt].
         *
         * @param context Current context
         * @param accessFromScreenEnum Specifies from which flow the user entered the payments screen
         */
        @JvmStatic
        fun newIntent(context: Context,
                      accessFromScreenEnum: AccessFromScreenEnum?,
                      personaId: Long?): Intent {
            // The remaining buildIntent parameters take their defaults, so the intent carries the
            // account value current at call time, no card bins and a null persona type.
            return buildIntent(context, accessFromScreenEnum, personaId)
        }

        /**
         * @param ccBins represent list of credit card bins
         */
        @JvmStatic
        fun newEditIntent(
            context: Context,
            paymentMethodDetails: PaymentMethodDetails,
            accessFromScreenEnum: AccessFromScreenEnum?,
            userProfile: GetAccountResponse?,
            ccBins: List<String>?
        ): Intent {
            // Unlike buildIntent, no profile id or persona type is written; only the card to edit
            // is added on top of the profile and entry screen.
            return Intent(context, EditPaymentMethodsActivityKt::class.java).apply {
                putExtra(EXTRA_USER_PROFILE, userProfile)
                putExtra(EXTRA_ACCESS_FROM_SCREEN, accessFromScreenEnum)
                putExtra(EXTRA_CARD_TO_EDIT, paymentMethodDetails)
                // Bins are written only when the list is non-null and non-empty, so a reader sees
                // an absent extra instead of an empty list. The ArrayList copy is needed because
                // putStringArrayListExtra takes an ArrayList.
                if (!ccBins.isNullOrEmpty())
                    putStringArrayListExtra(EXTRA_CC_BINS, ArrayList(ccBins))
            }
        }

        @JvmStatic
        fun buildIntent(
            context: Context,
            accessFromScreenEnum: AccessFromScreenEnum? = AccessFromScreenEnum.Billing,
            personaId: Long? = null,
            userProfile: GetAccountResponse? = AccountDataSource.get().data.value,
            ccBins: List<String>? = null,
            personaType: PersonaType? = null
        ): Intent {
            return Intent(context, EditPaymentMethodsActivityKt::class.java).apply {
                putExtra(EXTRA_PROFILE_ID, personaId)
                putExtra(EXTRA_USER_PROFILE, userProfile)
                putExtra(EXTRA_ACCESS_FROM_SCREEN, accessFromScreenEnum)
                putExtra(EXTRA_PERSONA_TYPE, personaType)
                if (!ccBins.isNullOrEmpty())
                    putStringArrayListExtra(EXTRA_CC_BINS, ArrayList(ccBins))
            }
        }
    }

    private fun listenToAddClickEvent() {
        // Each listener gets its own coroutine because collect suspends until its flow ends, so
        // two collections in one coroutine would block the second. lifecycleScope cancels the
        // coroutines when the activity is destroyed.
        lifecycleScope.launch {
            addPaymentMethodViewModel.legacyAddFlow.collect(AddClickEventCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToAddPaymentMethodError() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.addErrorFlow.collect(AddPaymentMethodErrorCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToAddPaymentMethodSuccess() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.addResultFlow.collect(AddPaymentMethodSuccessCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToAvailablePaymentsMethods() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.getPaymentMethodsFlow().collect(AvailablePaymentMethodsCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToEditClickEvent() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.legacyEditFlow.collect(EditClickEventCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToEditPaymentMethodError() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.editErrorFlow.collect(EditPaymentMethodErrorCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToEditPaymentMethodSuccess() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.editResultFlow.collect(EditPaymentMethodSuccessCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    private fun listenToKeyboardEvent() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.getLoadingFlow().collect(KeyboardEventCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    /**
     * The activity is passed explicitly besides the outer instance; onCreate passes this, so the
     * collector receives the same activity twice.
     */
    private fun listenToPaymentsErrors(activity: ViaRiderBaseActivity) {
        lifecycleScope.launch {
            addPaymentMethodViewModel.getPaymentErrorFlow()
                .collect(PaymentsErrorsCollector(this@EditPaymentMethodsActivityKt, activity))
        }
    }

    private fun listenToProgressVisibility() {
        lifecycleScope.launch {
            addPaymentMethodViewModel.getProcessingFlow().collect(ProgressVisibilityCollector(this@EditPaymentMethodsActivityKt))
        }
    }

    /**
     * Each listener is started once per created instance. Calling a listen method again would
     * attach a second collector to the same flow. A recreated activity starts fresh collectors,
     * because the old scope is cancelled on destroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launch order sets only the order in which collection starts, not the order in which
        // events later arrive from different flows.
        listenToAvailablePaymentsMethods()
        listenToAddPaymentMethodSuccess()
        listenToAddPaymentMethodError()
        listenToEditPaymentMethodSuccess()
        listenToEditPaymentMethodError()
        listenToPaymentsErrors(this)
        listenToKeyboardEvent()
        listenToProgressVisibility()
        listenToAddClickEvent()
        listenToEditClickEvent()
    }
}
