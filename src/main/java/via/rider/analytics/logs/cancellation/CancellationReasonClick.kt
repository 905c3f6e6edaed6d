/*
 * Closed set of reason-screen buttons; value becomes the click parameter.
 */
package via.rider.analytics.logs.cancellation

sealed class CancellationReasonClick(val value: String) {
    object Continue : CancellationReasonClick("continue")
    object KeepMyRide : CancellationReasonClick("keep_my_ride")
}
