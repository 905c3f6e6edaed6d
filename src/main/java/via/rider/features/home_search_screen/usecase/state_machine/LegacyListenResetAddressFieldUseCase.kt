/*
 * Watches the trip state machine's event flow for a closed origin or destination manual-selection
 * list dialog. For each one it clears that side's selected suggestion and empties its search
 * query, with a class-keyed table deciding which side is reset.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource
import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent

class LegacyListenResetAddressFieldUseCase(
    private val originQuerySource: SearchQueryDataSource,
    private val destinationQuerySource: SearchQueryDataSource,
    private val selectedSuggestionFlowSource: AddressSelectionDataSource,
) {
    /**
     * Keys are matched by exact runtime class, so a subclass of either close event would not be
     * picked up.
     */
    private val addressTypeByEventClass: Map<Class<*>, AddressType> = mapOf(
        ClickManualSelectionOriginListDialogCloseButtonEvent::class.java to AddressType.PICKUP,
        ClickManualSelectionDestinationListDialogCloseButtonEvent::class.java to AddressType.DROPOFF,
    )

    /**
     * Suspends while collecting the event flow, so the caller's coroutine stays busy for as long
     * as the flow keeps emitting.
     */
    suspend operator fun invoke() {
        // A null event has no class and fails the key check; filterNotNull then only narrows the
        // type for the map lookup.
        TripStateMachine.instance.eventFlow
            .filter { event -> addressTypeByEventClass.keys.any { it == event?.javaClass } }
            .filterNotNull()
            .mapNotNull { addressTypeByEventClass[it.javaClass] }
            .collect { addressType ->
                if (addressType.isPickup()) {
                    selectedSuggestionFlowSource.updateSelection(null, AddressType.PICKUP)
                    originQuerySource.setQuery("")
                } else {
                    // The table yields only PICKUP or DROPOFF, so this branch handles the
                    // destination close event.
                    selectedSuggestionFlowSource.updateSelection(null, AddressType.DROPOFF)
                    destinationQuerySource.setQuery("")
                }
            }
    }
}
