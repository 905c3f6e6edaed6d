/*
 * Pairs a required cancellation source with a ride id that may be null.
 */
package via.rider.analytics.logs.cancellation

data class OnCancelRideConfirmed(
    val source: CancellationSource,
    val rideId: Long?,
)
