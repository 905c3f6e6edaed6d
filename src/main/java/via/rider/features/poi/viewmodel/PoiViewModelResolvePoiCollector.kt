/*
 * A collector stage that turns each state-machine state into a Boolean through the view model and
 * forwards it, giving exactly one value per upstream state.
 */
package via.rider.features.poi.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.statemachine.State

/** Emits resolvePoiSelection(state) for each emitted state. */
class PoiViewModelResolvePoiCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: PoiViewModel,
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        downstream.emit(viewModel.resolvePoiSelection(value))
    }
}
