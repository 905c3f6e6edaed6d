package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.statemachine.State

/** Deferred flow that maps each state machine state to the result of resolvePoiSelection. */
class PoiViewModelSpecialInlinedMapClosure(
    private val upstream: Flow<State<*>>,
    private val viewModel: PoiViewModel
) : Flow<Boolean> {
    /**
     * Each collect starts a new upstream collection; resolvePoiSelection runs once per state per
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PoiViewModelResolvePoiCollector(collector, viewModel))
    }
}
