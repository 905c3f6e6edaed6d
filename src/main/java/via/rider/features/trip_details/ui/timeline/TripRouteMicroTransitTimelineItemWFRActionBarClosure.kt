/*
 * Callback with an empty body; invoking it does nothing.
 */
package via.rider.features.trip_details.ui.timeline

internal object TripRouteMicroTransitTimelineItemWFRActionBarClosure : () -> Unit {
    override fun invoke() {}
}
