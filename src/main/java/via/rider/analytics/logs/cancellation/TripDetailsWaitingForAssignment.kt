/*
 * Cancellation source sending trip_details_waiting_for_assignment as cancel_source.
 */
package via.rider.analytics.logs.cancellation

object TripDetailsWaitingForAssignment : CancellationSource("trip_details_waiting_for_assignment")
