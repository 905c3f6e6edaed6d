package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

// Forwards only selections that are ready for booking and have a location type.
class DestinationReadyFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    /**
     * Both conditions must hold, so a ready selection without a location type is dropped silently.
     */
    override suspend fun emit(value: T) {
        (value as UserLocationSelection)
            .takeIf { isReadyForBookingFlow(it) && it.locationType != null }
            ?.let {
                collector.emit(value)
            }
    }
}
