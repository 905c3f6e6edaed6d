package via.rider.analytics.logs.cancellation

/**
 * Reported as "cancel_ride_entry_point": the cancel action of the trip details screen.
 */
object CancelRideEntryPoint : CancellationSource("cancel_ride_entry_point")
