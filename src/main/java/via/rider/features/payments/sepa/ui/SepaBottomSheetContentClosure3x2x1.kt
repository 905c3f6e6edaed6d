/*
 * Composable content lambda that pins the payment footer to the bottom-start corner of the
 * enclosing box. It gives the footer the sheet's progress flow, the save-button state and the
 * selected SEPA payment method.
 */
package via.rider.features.payments.sepa.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.model.payments.SepaPaymentMethod

internal class SepaBottomSheetContentClosure3x2x1(
    private val boxScope: BoxScope,
    private val sheet: SepaBottomSheet,
    private val saveButtonState: State<Boolean>,
    private val sepaPaymentMethod: MutableState<SepaPaymentMethod?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Modifier.align only exists inside BoxScope, so the captured boxScope supplies that
        // receiver.
        val modifier = with(boxScope) { Modifier.align(Alignment.BottomStart) }
        // When sheet.progressFlow is null, a new MutableStateFlow(false) is passed, so the footer
        // always gets a flow, one that reports no progress.
        PaymentStickyFooter(
            modifier,
            sheet.progressFlow ?: MutableStateFlow(false),
            saveButtonState,
            sepaPaymentMethod
        )
    }
}
