/*
 * Cancellation source sending wait_for_ride, which the confirmation impression reports as a now
 * ride.
 */
package via.rider.analytics.logs.cancellation

object WaitForRide : CancellationSource("wait_for_ride")
