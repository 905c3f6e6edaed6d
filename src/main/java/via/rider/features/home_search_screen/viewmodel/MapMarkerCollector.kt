/*
 * Passes each map marker selection from MapMarkerJob's stream to the view model as a selection
 * update for the payload's address type.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.home_search_screen.usecase.state_machine.LegacyMapMarkerSelectedUseCase

internal class MapMarkerCollector(private val viewModel: InteractionsViewModel) : FlowCollector<LegacyMapMarkerSelectedUseCase.LegacyMapMarkerSelectedPayload> {
    override suspend fun emit(value: LegacyMapMarkerSelectedUseCase.LegacyMapMarkerSelectedPayload) {
        // The payload fields go through unchanged.
        viewModel.updateSelectionState(
            value.addressType,
            value.searchResultItemUiModel
        )
    }
}
