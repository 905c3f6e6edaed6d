package via.rider.features.poi.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.statemachine.Event

/**
 * Filters map/app events so POI fetching runs only when appropriate.
 *
 * - Passes map move finished/canceled events only while [GetPoiMarkerModelsUseCase.isEnabled] holds
 * - Always passes pickup/dropoff bottom state init and POI selection dismiss events
 */
class GetPoiMarkerModelsUseCaseSpecialInlinedFilterClosure(
    private val upstream: Flow<Event<*>>,
    private val useCase: GetPoiMarkerModelsUseCase
) : Flow<Event<*>> {
    override suspend fun collect(collector: FlowCollector<Event<*>>) {
        upstream.collect {
            // Any other event type is dropped silently, since the when has no else branch.
            when (it) {
                is MapMoveFinishedEvent,
                is MapMoveCanceledEvent -> {
                    // isEnabled is checked per event at emit time, so toggling it takes effect on
                    // the next map move without restarting collection.
                    if (useCase.enabled) {
                        collector.emit(it)
                    }
                }

                is PickupDropoffBottomStateInitEvent,
                is ClickDismissPoiSelectionAnimationFinishedEvent -> {
                    // These pass even while disabled, so a state init or a dismissed selection
                    // always triggers a fetch.
                    collector.emit(it)
                }
            }
        }
    }
}
