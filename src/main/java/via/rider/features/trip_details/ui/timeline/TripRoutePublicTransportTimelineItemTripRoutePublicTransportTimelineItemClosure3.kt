/*
 * Takes a nullable event string and a list of alternative lines, ignores both and does nothing.
 */
package via.rider.features.trip_details.ui.timeline

import via.rider.frontend.entity.directions.AlternativeLine

internal object TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure3 : (String?, List<AlternativeLine>) -> Unit {
    override fun invoke(event: String?, lines: List<AlternativeLine>) {}
}
