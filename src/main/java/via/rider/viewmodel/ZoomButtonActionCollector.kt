/*
 * Translates each zoom strategy into the matching zoom button action, copying the origin together
 * with the pickup or destination, and emits exactly one action downstream per strategy.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.proposal.zoom.ZoomStrategy
import via.rider.features.zoom_button.model.ZoomButtonAction

class ZoomButtonActionCollector(
    private val collector: FlowCollector<ZoomButtonAction>
) : FlowCollector<ZoomStrategy> {

    override suspend fun emit(value: ZoomStrategy) {
        val action = when (value) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> {
                ZoomButtonAction.ZoomOnOriginAndPickup(
                    pickup = value.pickup,
                    origin = value.origin
                )
            }
            is ZoomStrategy.ZoomOnOriginAndDestination -> {
                ZoomButtonAction.ZoomOnOriginAndDestination(
                    origin = value.origin,
                    destination = value.destination
                )
            }
            else -> {
                // Any other strategy, such as NoZoom, maps to ZoomUnchanged rather than being
                // dropped, so downstream still sees one action per input.
                ZoomButtonAction.ZoomUnchanged
            }
        }
        collector.emit(action)
    }
}
