/*
 * Wraps a heartbeat flow so that its collectors receive only heartbeats whose ride details status
 * differs from the given status.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

/**
 * Flow wrapper that filters out a specific ride status.
 */
class LegacyMapViewModelExtAwaitRideStatusNotInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<HeartbeatInfo>,
    private val status: RideStatus
) : Flow<HeartbeatInfo> {
    override suspend fun collect(collector: FlowCollector<HeartbeatInfo>) {
        // Each collect call subscribes to upstream anew, wrapping the caller's collector in a
        // fresh filter.
        upstream.collect(RideStatusFilterCollector(collector, status))
    }
}
