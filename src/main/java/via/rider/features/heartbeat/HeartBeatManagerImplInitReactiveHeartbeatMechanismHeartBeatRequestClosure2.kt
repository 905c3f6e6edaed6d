package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an initial offer without a proposal and with normal priority.
 */
internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismHeartBeatRequestClosure2 :
    suspend (FlowCollector<HeartBeatRequestOffer>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<HeartBeatRequestOffer>) {
        // The null proposal and false priority match the default rule in HeartBeatSender.
        collector.emit(HeartBeatRequestOffer(null, false))
    }
}
