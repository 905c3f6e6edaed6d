package via.rider.features.heartbeat

/**
 * Holds an optional proposal id and a high-priority flag for a request.
 */
internal data class HeartBeatRequestOffer(
    val proposalId: Long?,
    val isHighPriorityRequest: Boolean,
)
