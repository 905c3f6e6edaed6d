/*
 * Turns a failure from adding a payment method into a log entry and, for most kinds of error, a
 * dialog on the given activity. Each error is first logged with the screen it came from. The when
 * block then tests its type in order, and the first matching branch picks the response: an update
 * prompt, a connectivity dialog, a specific message or the general add-payment message.
 * Cancel-flow failures, and nonce failures that carry a cancel request code, are logged but show
 * no dialog.
 */
package via.rider.features.payments.usecase

import com.adyen.checkout.core.exception.CheckoutException
import ridewithvia.mts.maricopamet.R
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.payments.errors.InvalidCreditCardError
import via.rider.features.payments.errors.NoConnectivityError
import via.rider.features.payments.errors.PaymentCancelFlowException
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.NonceCreationException
import via.rider.model.payments.PaymentMethodNotSupportedException
import via.rider.util.DialogUtils

class AddPaymentMethodErrorHandlingUseCase {
    
    /**
     * Within handleError this value is used only as text in the warning log line.
     */
    enum class AddPaymentFromScreen {
        Signup, AddEdit
    }
    
    fun handleError(error: Throwable, activity: ViaRiderBaseActivity, fromScreen: AddPaymentFromScreen) {
        val resources = activity.resources
        logger.warning("FromScreen - $fromScreen: Adding PM failed: ", error)

        logger.info("Showing error dialog for error")
        when {
            error is UnsupportedAppVersion -> {
                activity.handleErrorWithUpdate(error, AccessFromScreenEnum.Billing)
            }
            error is NoConnectivityError -> {
                DialogUtils.showConnectionErrorDialog(activity)
            }
            error is PaymentMethodNotSupportedException -> {
                DialogUtils.showMessageDialog(activity, resources.getString(R.string.payment_error))
            }
            error is CheckoutException -> {
                // Adyen checkout failures are also recorded as a custom analytics event before the
                // generic payment error dialog.
                AnalyticsLogger.logCustomEvent("adyen_checkout_exception")
                DialogUtils.showMessageDialog(activity, resources.getString(R.string.payment_error))
            }
            error is NonceCreationException -> {
                // When the exception carries a cancel request code, no dialog is shown. Only nonce
                // errors without a code get the general message.
                if (error.getCancelRequestCode() == null) {
                    DialogUtils.showMessageDialog(activity, activity.getString(R.string.addPaymentMethodGeneralErrorMessage))
                }
            }
            error is InvalidCreditCardError -> {
                DialogUtils.showMessageDialog(activity, resources.getString(R.string.error_invalid_credit_card))
            }
            error is PaymentCancelFlowException -> {
                // Do not show cancel errors
            }
            else -> {
                // Any other Throwable, including unknown types, falls back to the general
                // add-payment message.
                DialogUtils.showMessageDialog(activity, activity.getString(R.string.addPaymentMethodGeneralErrorMessage))
            }
        }
    }
    

    
    companion object {
        private val logger = ViaLogger.getLogger(AddPaymentMethodErrorHandlingUseCase::class.java)
    }
}
