/*
 * Renders one row of the indexed lazy list of MSP options. It casts the entry at index to
 * MspListItem and draws it with MspItem. A divider is added while index is below the last index of
 * state.mspOptions, so every row but the final one gets one.
 */
package via.rider.features.msp.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import via.rider.features.msp.entities.MspListItem
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.msp.viewmodel.MspSelectionActions

class MspListPickerDrawerMspOptionsListInvokeInlinedItemsIndexedDefaultClosure1x2x3(
    private val items: List<*>,
    private val interactor: MspSelectionActions,
    private val state: MspListOptionsState.MspListOptionsStateSuccess
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as MspListItem
        MspItem(
            interactor = interactor,
            state = state,
            item = item,
            addDivider = index < state.mspOptions.lastIndex
        )
    }
}
