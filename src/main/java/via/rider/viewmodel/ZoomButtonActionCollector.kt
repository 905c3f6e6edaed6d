package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.proposal.zoom.ZoomStrategy
import via.rider.features.zoom_button.model.ZoomButtonAction

class ZoomButtonActionCollector(
    private val collector: FlowCollector<ZoomButtonAction>
) : FlowCollector<ZoomStrategy> {

    /**
     * Every strategy emits exactly one action. Unknown strategies emit ZoomUnchanged, so the
     * camera stays where it is.
     */
    override suspend fun emit(value: ZoomStrategy) {
        val action = when (value) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> {
                // The order is pickup first, then origin. This is the reverse of the strategy's
                // order, unlike the destination case.
                ZoomButtonAction.ZoomOnOriginAndPickup(
                    point1 = value.pickup,
                    point2 = value.origin
                )
            }
            is ZoomStrategy.ZoomOnOriginAndDestination -> {
                ZoomButtonAction.ZoomOnOriginAndDestination(
                    point1 = value.origin,
                    point2 = value.destination
                )
            }
            else -> {
                ZoomButtonAction.ZoomUnchanged
            }
        }
        collector.emit(action)
    }
}
