/*
 * Keeps the modal sheet in step with the visibility flag: in a coroutine on scope it hides or
 * shows modalBottomSheetState to match isSepaVisible, and when VoiceOver is reported on it passes
 * the current flag to the sheet's accessibility callback.
 */
package via.rider.features.payments.sepa.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import via.rider.infra.utils.AccessibilityUtils

internal class SepaBottomSheetContentClosure(
    private val scope: CoroutineScope,
    private val isSepaVisible: State<Boolean>,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val focusRequester: FocusRequester,
    private val sheet: SepaBottomSheet
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // Runs on the outer scope, not the effect's own scope
        scope.launch {
            // A false flag means hide. The callback reads isSepaVisible again after hide()
            // returns, so it gets the value at that later moment.
            if (!isSepaVisible.value) {
                modalBottomSheetState.hide()
                if (AccessibilityUtils.isVoiceOverEnabled()) sheet.onModalBottomSheetVisibleForAccessibility?.invoke(
                    isSepaVisible.value
                )
            } else {
                modalBottomSheetState.show()
                if (AccessibilityUtils.isVoiceOverEnabled()) {
                    // Focus is requested only after show() has finished and only under the
                    // accessibility check, so it goes to content that is already on screen.
                    focusRequester.requestFocus()
                    sheet.onModalBottomSheetVisibleForAccessibility?.invoke(isSepaVisible.value)
                }
            }
        }
    }
}
