package via.rider.activities

import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel

internal class MapActivityGetCollectDelegatesClosure5(
    private val receiver: LegacyTripDetailsZoomButtonViewModel,
) : () -> kotlin.Unit {
    /**
     * Takes no arguments, so no map position or cause reaches the view model: once the rider moved
     * the map in idle, the zoom button offers the current location.
     */
    override fun invoke() {
        receiver.showCurrentLocationZoom()
    }
}
