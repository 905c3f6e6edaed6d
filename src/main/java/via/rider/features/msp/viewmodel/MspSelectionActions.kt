/*
 * Declares what the manual-selection list screen needs: an observable list state, plus callbacks
 * for picking an item and for closing the pickup or dropoff dialog.
 */
package via.rider.features.msp.viewmodel

import kotlinx.coroutines.flow.StateFlow
import via.rider.features.msp.entities.MspListItem
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.msp.entities.MspListOptionsState.MspListOptionsStateSuccess
import via.rider.frontend.entity.location.ManualSelectionWhitelistType

interface MspSelectionActions {
    val mspStateFlow: StateFlow<MspListOptionsState?>

    fun onMspLocationSelected(
        state: MspListOptionsStateSuccess,
        selectedItem: MspListItem,
        )

    fun onListDialogClosed(type: ManualSelectionWhitelistType)
}
