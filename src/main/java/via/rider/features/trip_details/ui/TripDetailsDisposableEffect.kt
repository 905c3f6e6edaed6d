/*
 * Tears down trip details when its effect is disposed, resetting the view model's screen and
 * posting RouteDisplayEvent(false) on the application event bus.
 */
package via.rider.features.trip_details.ui

import androidx.compose.runtime.DisposableEffectResult
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.eventbus.event.RouteDisplayEvent

class TripDetailsDisposableEffect(private val viewModel: TripDetailsViewModel): DisposableEffectResult {

    override fun dispose() {
        viewModel.resetScreen()
        ViaRiderApplication.getInstance().eventBus.post(RouteDisplayEvent(false))
    }
}
