/*
 * Holds the Compose-observable visibility flag and the list for a sheet of alternative lines.
 * showAlternativeLines fills and opens the sheet, dismiss closes it, and the UI attaches its sheet
 * state in between.
 */
package via.rider.features.alternative_lines

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import via.rider.frontend.entity.directions.AlternativeLine

class AlternativeLinesViewModel: ViewModel() {
    private val visibilityState = mutableStateOf(false)
    private var bottomSheetState: ModalBottomSheetState? = null

    val visibleState: State<Boolean> get() = visibilityState

    var alternativeLines = listOf<AlternativeLine>()
        private set

    fun getBottomSheetState(): ModalBottomSheetState? {
        return bottomSheetState
    }

    fun dismiss() {
        visibilityState.value = false
        bottomSheetState = null
    }

    fun showAlternativeLines(alternativeLines: List<AlternativeLine>) {
        // A copy is stored so later changes to the caller's list do not change what the sheet
        // shows. The sheet state is cleared, so a new one must be set for this showing.
        this.alternativeLines = alternativeLines.toList()
        bottomSheetState = null
        visibilityState.value = true
    }

    fun setBottomSheetState(bottomSheetState: ModalBottomSheetState?) {
        this.bottomSheetState = bottomSheetState
    }
}
