package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

// Forwards only selections that are ready for booking and have a location type.
class OriginReadyFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    /**
     * Both checks must pass; a ready origin lacking a location type is never forwarded.
     */
    override suspend fun emit(value: T) {
        (value as UserLocationSelection)
            .takeIf { isReadyForBookingFlow(it) && it.locationType != null }
            ?.let {
                collector.emit(value)
            }
    }
}
