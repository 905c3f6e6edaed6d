/*
 * Builds the modifier for the sheet's content. It attaches focusRequester, makes the content
 * focusable only while isSepaVisible is true, and gives accessibility services
 * modalContentDescriptionString.
 */
package via.rider.features.payments.sepa.ui

import androidx.compose.foundation.focusable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

internal class SepaBottomSheetContentClosure2x1(
    private val focusRequester: FocusRequester,
    private val isSepaVisible: State<Boolean>,
    private val modalContentDescriptionString: String
) : (Modifier) -> Modifier {
    /**
     * The visibility state is read when this modifier is built, so focusability follows the flag
     * as it was at that moment.
     */
    override fun invoke(conditional: Modifier): Modifier = Modifier
        .focusRequester(focusRequester)
        .focusable(enabled = isSepaVisible.value)
        .semantics { contentDescription = modalContentDescriptionString }
}
