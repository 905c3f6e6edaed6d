/*
 * Carries an optional fee, explanation and cancellation source, all nullable.
 */
package via.rider.analytics.logs.cancellation

data class OnCancelRideConfirmationShown(
    val fee: String?,
    val explanation: String?,
    val cancellationSource: CancellationSource?,
)
