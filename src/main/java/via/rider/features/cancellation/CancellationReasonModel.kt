/*
 * Holds a cancellation reason's key as id and its resolved title.
 */
package via.rider.features.cancellation

data class CancellationReasonModel(
    val id: String,
    val title: String
)
