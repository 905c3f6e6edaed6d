/*
 * Takes payment errors as pairs of a payment method identifier and a throwable. When a throwable
 * is present, it makes the save button clickable and sends the error to the handling use case as
 * coming from the add/edit screen.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.payments.models.PaymentMethodIdentifier
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase

internal class PaymentsErrorsCollector(
    private val activity: EditPaymentMethodsActivityKt,
    private val baseActivity: ViaRiderBaseActivity,
) : FlowCollector<Pair<PaymentMethodIdentifier?, Throwable?>> {
    override suspend fun emit(value: Pair<PaymentMethodIdentifier?, Throwable?>) {
        // Runs on every emission, even when the throwable is null, and a null identifier is passed
        // on unchanged.
        activity.paymentMethodsView.setSaveButtonEnabledFor(value.first, true)

        value.second?.let {
            activity.paymentMethodsView.setSaveButtonClickable(true)
            activity.addPaymentMethodErrorHandlingUseCase.handleError(
                error = it,
                activity = baseActivity,
                fromScreen = AddPaymentMethodErrorHandlingUseCase.AddPaymentFromScreen.AddEdit,
            )
        }
    }
}
