/*
 * Declares how heartbeats are started, sent, checked for ride status changes and timed.
 */
package via.rider.features.heartbeat

import via.rider.frontend.entity.ride.RideStatus

interface HeartBeatSender {

    fun init()

    /**
     * Priority defaults to true only for a positive proposal id; a null or zero id gives false.
     */
    suspend fun sendHeartBeatRequest(
        proposalId: Long?,
        isHighPriorityRequest: Boolean = (proposalId ?: 0L) > 0L
    )

    fun isStateChanged(enter: RideStatus? = null, exit: RideStatus? = null): Boolean

    fun getIntervalMillis(): Long
}
