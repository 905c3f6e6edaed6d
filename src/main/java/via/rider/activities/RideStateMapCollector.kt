package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.ride.RideStatus
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.proposal.ProposalState
import via.statemachine.State

class RideStateMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val activity: MapActivity
) : FlowCollector<Pair<State<*>?, Any?>> {
    override suspend fun emit(value: Pair<State<*>?, Any?>) {
        val state = value.first
        // Idle and proposal states need location updates regardless of ride status.
        val isIdleOrProposal = state is IdleState<*> || state is ProposalState<*>
        // heartbeatProvider must be set before any state arrives, or the double-bang throws;
        // status is read at emit time, not taken from the pair.
        val isAcceptedOrBoarded = activity.heartbeatProvider!!.isInStatus(RideStatus.ACCEPTED) ||
            activity.heartbeatProvider!!.isInStatus(RideStatus.BOARDED)
        // True when either condition holds, so an accepted or boarded ride keeps updates running
        // outside idle or proposal.
        collector.emit(isIdleOrProposal || isAcceptedOrBoarded)
    }
}
