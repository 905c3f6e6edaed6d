/*
 * Holds a cancellation outcome: success, ids, cancel-all flag, optional API error.
 */
package via.rider.activities.nextrides

import via.rider.infra.frontend.error.APIError

data class CancelRideResult(
    val cancelled: Boolean,
    val rideId: Long,
    val seriesId: Long,
    val cancelAll: Boolean,
    val error: APIError?
)
