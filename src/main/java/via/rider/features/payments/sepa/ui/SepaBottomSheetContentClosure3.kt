/*
 * Supplies the body of the SEPA bottom sheet's column as a composable lambda built from the sheet,
 * its view model and the form's state holders. It registers back handling only while the SEPA
 * sheet is visible. It measures the footer first and passes that size to the form content. It then
 * overlays the sticky payment footer at the bottom of the same Box. The State values are read
 * during composition, so a change in the keyboard, visibility or save-button state recomposes the
 * content.
 */
package via.rider.features.payments.sepa.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.payments.sepa.viewmodel.SepaViewModel
import via.rider.model.payments.SepaPaymentMethod

internal class SepaBottomSheetContentClosure3(
    private val isSepaVisible: State<Boolean>,
    private val sheet: SepaBottomSheet,
    private val sepaViewModel: SepaViewModel,
    private val keyboardState: State<Keyboard>,
    private val saveButtonState: State<Boolean>,
    private val sepaPaymentMethod: MutableState<SepaPaymentMethod?>,
    private val scope: CoroutineScope,
    private val ibanTextState: MutableState<TextFieldValue>,
    private val nameTextState: MutableState<TextFieldValue>,
    private val emailTextState: MutableState<TextFieldValue>,
    private val streetTextState: MutableState<TextFieldValue>,
    private val apartmentTextState: MutableState<TextFieldValue>,
    private val cityTextState: MutableState<TextFieldValue>,
    private val postalTextState: MutableState<TextFieldValue>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The back callback is enabled only while isSepaVisible is true; otherwise back presses
        // reach other handlers.
        BackHandler(isSepaVisible.value, SepaBottomSheetContentClosure3x1(sheet, sepaViewModel))

        Box(modifier = Modifier) {
            // The footer is measured under the key "footer" so that the content lambda receives
            // its measured size before the form fields are laid out.
            DimensionSubcomposeLayout(
                contentToMeasure = mapOf(
                    "footer" to { SepaBottomSheetContentClosure3x2x1(this, sheet, saveButtonState, sepaPaymentMethod)() }
                ),
                content = { size -> SepaBottomSheetContentClosure3x2x2(
                    scope,
                    sepaViewModel,
                    sheet,
                    keyboardState,
                    saveButtonState,
                    ibanTextState,
                    nameTextState,
                    emailTextState,
                    streetTextState,
                    apartmentTextState,
                    cityTextState,
                    postalTextState
                )(size) }
            )

            // The footer is hidden while the keyboard is open, unless the save button state is
            // true, in which case it stays visible.
            if (keyboardState.value == Keyboard.Closed || saveButtonState.value) {
                // When sheet.progressFlow is null, a new flow holding false is passed, so the
                // footer gets no progress signal from the sheet.
                PaymentStickyFooter(
                    Modifier.align(Alignment.BottomStart),
                    sheet.progressFlow ?: MutableStateFlow(value = false),
                    saveButtonState,
                    sepaPaymentMethod
                )
            }
        }
    }
}
