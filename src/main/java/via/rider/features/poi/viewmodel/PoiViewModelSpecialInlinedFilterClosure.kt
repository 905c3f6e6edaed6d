package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.statemachine.State

/** Deferred flow that filters state machine flow to only selection states. */
class PoiViewModelSpecialInlinedFilterClosure(
    private val upstream: Flow<State<*>>,
) : Flow<State<*>> {
    /**
     * Nothing runs until collected; each collect call re-collects upstream with a fresh filter.
     */
    override suspend fun collect(collector: FlowCollector<State<*>>) {
        upstream.collect(PoiViewModelStateFilterCollector(collector))
    }
}
