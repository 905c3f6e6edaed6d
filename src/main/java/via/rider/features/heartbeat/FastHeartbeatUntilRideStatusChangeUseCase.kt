/*
 * Records or clears a baseline of ride statuses in the heartbeat state held by HeartBeatManager:
 * execute snapshots the current ride and intermodal statuses into RideStatusChangeInfo, and stop
 * sets that field to null.
 */
package via.rider.features.heartbeat

import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.heartbeat.model.RideStatusChangeInfo
import via.rider.infra.logging.ViaLogger

/**
 * Use-case. Requests a fast heartbeat ping until the ride status changes.
 */
class FastHeartbeatUntilRideStatusChangeUseCase(
    private val heartbeatInfoRepository: HeartBeatManager
) {
    companion object {
        private val logger = ViaLogger.getLogger(FastHeartbeatUntilRideStatusChangeUseCase::class.java)
    }

    fun execute() {
        heartbeatInfoRepository.updateState { heartbeatInfo: HeartbeatInfo ->
            val currentStatus = heartbeatInfo.rideDetailsStatus
            // This is null when the heartbeat has no intermodal data, so the baseline then stores
            // a null intermodal status.
            val currentIntermodalStatus = heartbeatInfo.interModalData?.getRideStatus()
            logger.info("request fast heartbeat in status: $currentStatus; intermodal status: $currentIntermodalStatus")
            // Only this field changes, and calling execute again overwrites the earlier baseline
            // with the statuses current at that time.
            heartbeatInfo.copy(
                fastHeartbeatUntilRideStatusChangeInfo = RideStatusChangeInfo(
                    currentStatus = currentStatus,
                    currentIntermodalStatus = currentIntermodalStatus
                )
            )
        }
    }

    /**
     * Drops the pending request, so the heartbeat goes back to its regular pace.
     */
    fun stop() {
        heartbeatInfoRepository.updateState { it.copy(fastHeartbeatUntilRideStatusChangeInfo = null) }
    }
}
