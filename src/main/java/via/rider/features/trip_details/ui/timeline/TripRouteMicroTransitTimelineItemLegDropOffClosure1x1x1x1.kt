/*
 * Callback that posts the SingletonEvent object on the application-wide event bus, so that event's
 * subscribers react when it runs.
 */
package via.rider.features.trip_details.ui.timeline

import via.rider.ViaRiderApplication
import via.rider.eventbus.event.SingletonEvent

internal object TripRouteMicroTransitTimelineItemLegDropOffClosure1x1x1x1 : () -> Unit {
    override fun invoke() {
        ViaRiderApplication.getInstance().eventBus.post(SingletonEvent)
    }
}
