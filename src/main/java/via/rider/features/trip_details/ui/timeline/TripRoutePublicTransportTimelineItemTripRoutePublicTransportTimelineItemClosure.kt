/*
 * Callback that receives a list of alternative lines, ignores it and does nothing.
 */
package via.rider.features.trip_details.ui.timeline

import via.rider.frontend.entity.directions.AlternativeLine

internal object TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure : (List<AlternativeLine>) -> Unit {
    override fun invoke(it: List<AlternativeLine>) {}
}
