package via.rider.features.booking_flow.entities

/**
 * Position of a booking step in the flow: current is zero-based, total is the number of steps, so
 * the last step has current + 1 == total.
 */
data class StepIndex(
    val current: Int,
    val total: Int
)
