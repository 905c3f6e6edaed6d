package via.rider.activities

import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel

internal class MapActivityGetCollectDelegatesClosure5(
    private val receiver: LegacyTripDetailsZoomButtonViewModel,
) : () -> kotlin.Unit {
    /**
     * Takes no arguments, so no map position or cause reaches the view model.
     */
    override fun invoke() {
        receiver.onUserMovedMapInIdle()
    }
}
