package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the view model's ready-for-proposal flow for each incoming state.
class MapActivityViewModelInitiateBookingFlowWhenNeededInvokeSuspendInlinedFlatMapLatestClosure1x1(
    private val model: MapActivityViewModel
) : suspend (FlowCollector<Any?>, ReadyForBookingState) -> Unit {
    /**
     * The incoming state is ignored; every state, once filtered upstream, re-emits all of
     * notifyAnalyticsReadyForProposal into the collector.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, state: ReadyForBookingState) {
        collector.emitAll(model.notifyAnalyticsReadyForProposal())
    }
}
