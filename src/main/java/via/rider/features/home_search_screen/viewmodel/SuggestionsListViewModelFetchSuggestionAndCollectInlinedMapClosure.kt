/*
 * A flow adapter used as the second input of combine in fetchSuggestionAndCollect. Collecting it
 * collects the selection flow and emits one LatLng? for each selection state. For PICKUP every
 * emission is null, yet each one still reaches combine and re-runs the pickup fetch.
 */
package via.rider.features.home_search_screen.viewmodel

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.home_search_screen.model.SuggestionSelectionState
import via.rider.model.AddressType

// Maps each selection state to the selected origin's LatLng when a drop-off is being chosen, else null.
class SuggestionsListViewModelFetchSuggestionAndCollectInlinedMapClosure(
    private val source: Flow<SuggestionSelectionState>,
    private val addressType: AddressType,
) : Flow<LatLng?> {
    override suspend fun collect(collector: FlowCollector<LatLng?>) {
        source.collect(SelectionLatLngCollector(collector, addressType))
    }

    class SelectionLatLngCollector(
        private val collector: FlowCollector<LatLng?>,
        private val addressType: AddressType,
    ) : FlowCollector<SuggestionSelectionState> {
        /**
         * Emits for every selection state, even one equal to the last; combine passes each
         * emission on without skipping repeats.
         */
        override suspend fun emit(value: SuggestionSelectionState) {
            val latLng =
                if (addressType == AddressType.DROPOFF) value.originSelected?.latLng else null
            collector.emit(latLng)
        }
    }
}
