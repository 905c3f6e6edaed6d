/*
 * Distinguishes cancelling a future ride from cancelling a live ride.
 */
package via.rider.features.cancellation

enum class CancelReasonType {
    FutureRide,
    LiveRide
}
