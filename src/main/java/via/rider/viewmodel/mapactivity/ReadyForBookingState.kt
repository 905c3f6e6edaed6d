package via.rider.viewmodel.mapactivity

/**
 * Represents the readiness state of a booking.
 */
enum class ReadyForBookingState {
    NotReady,

    /**
     * A distinct state from NotReady, kept separate so the flow can be aborted rather than merely
     * waiting.
     */
    AbortFlowViolatingPolygonBlockerLogic,

    ReadyForBooking,
}
