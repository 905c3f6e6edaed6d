/*
 * Composable that lays out the SEPA sheet body from a map of measured child sizes: a drawer
 * header, then the SEPA form, in a full-height column with the theme's horizontal padding. The map
 * is looked up by the "footer" key. That entry's pixel height is turned into dp and added as
 * bottom padding to the form while the keyboard is closed or the save-button state is true. The
 * form receives the eight field text states and the sheet's activity launcher unchanged.
 */
package via.rider.features.payments.sepa.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.extension.conditional
import kotlinx.coroutines.CoroutineScope
import via.rider.features.payments.sepa.viewmodel.SepaViewModel

internal class SepaBottomSheetContentClosure3x2x2(
    private val scope: CoroutineScope,
    private val sepaViewModel: SepaViewModel,
    private val sheet: SepaBottomSheet,
    private val keyboardState: State<Keyboard>,
    private val saveButtonState: State<Boolean>,
    private val ibanTextState: MutableState<TextFieldValue>,
    private val nameTextState: MutableState<TextFieldValue>,
    private val emailTextState: MutableState<TextFieldValue>,
    private val streetTextState: MutableState<TextFieldValue>,
    private val apartmentTextState: MutableState<TextFieldValue>,
    private val cityTextState: MutableState<TextFieldValue>,
    private val postalTextState: MutableState<TextFieldValue>
) : @Composable (Map<String, IntSize>) -> Unit {
    @Composable
    override fun invoke(size: Map<String, IntSize>) {
        val density = LocalDensity.current
        // Pixel height divided by density gives dp. For example, 168 px at density 2.0 gives 84
        // dp. A missing "footer" entry gives 0 dp, so no space is kept for the footer.
        val footerHeightInDp = Dp((size["footer"]?.height ?: 0) / density.density)
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = DesignSystemTheme.dimensions.horizontalPadding),
        ) {
            // closeBottomSheet is passed as a function reference, so closing from the header runs
            // the same sheet method that SepaBottomSheetContentClosure3x1 calls.
            AddPaymentDrawerHeader(scope, sepaViewModel, sheet::closeBottomSheet)

            // A true save-button state counts as closed here, so the footer padding stays even
            // with the keyboard open. Without that state, an open keyboard removes the padding.
            val isKeyboardClosed = keyboardState.value == Keyboard.Closed || saveButtonState.value
            SepaForm(
                // Keep the content clear of the footer
                modifier = Modifier
                    .conditional(isKeyboardClosed) {
                        Modifier.padding(bottom = footerHeightInDp)
                    },
                sepaViewModel = sepaViewModel,
                launcher = sheet.activityLauncher,
                ibanTextState = ibanTextState,
                nameTextState = nameTextState,
                emailTextState = emailTextState,
                streetTextState = streetTextState,
                apartmentTextState = apartmentTextState,
                cityTextState = cityTextState,
                postalTextState = postalTextState
            )
        }
    }
}
