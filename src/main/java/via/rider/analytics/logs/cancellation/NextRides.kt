/*
 * Cancellation source that the confirmation impression reports as a future ride.
 */
package via.rider.analytics.logs.cancellation

object NextRides : CancellationSource("next_rides")
