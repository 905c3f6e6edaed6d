/*
 * Flow that turns each upstream zoom strategy into a zoom button action via
 * ZoomButtonActionCollector, one action per strategy, in upstream order.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.proposal.zoom.ZoomStrategy
import via.rider.features.zoom_button.model.ZoomButtonAction

class ProposalViewModelSpecialInlinedMapClosure3(
    private val upstream: Flow<ZoomStrategy>
) : Flow<ZoomButtonAction> {

    override suspend fun collect(collector: FlowCollector<ZoomButtonAction>) {
        upstream.collect(ZoomButtonActionCollector(collector))
    }
}
