/*
 * Ignores the nullable string it receives and does nothing.
 */
package via.rider.features.trip_details.ui.timeline

internal object TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure2 : (String?) -> Unit {
    override fun invoke(it: String?) {}
}
