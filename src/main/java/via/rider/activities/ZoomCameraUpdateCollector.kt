/*
 * Converts each zoom action and map elements pair into an optional camera update for the
 * downstream collector; unchanged and idle actions emit null, others call the use case with
 * derived padding.
 */
package via.rider.activities

import com.google.android.gms.maps.CameraUpdate
import kotlinx.coroutines.flow.FlowCollector
import via.rider.components.components.CustomMapView
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase

class ZoomCameraUpdateCollector(
    private val collector: FlowCollector<CameraUpdate?>,
    private val view: CustomMapView,
    private val useCase: ZoomStateCameraUpdateUseCase
) : FlowCollector<Pair<ZoomButtonAction, MapElementsModels>> {
    override suspend fun emit(value: Pair<ZoomButtonAction, MapElementsModels>) {
        val (action, mapElements) = value
        val update = if (action is ZoomButtonAction.ZoomUnchanged || action is ZoomButtonAction.ZoomIdle) {
            null
        } else {
            // Half minus one, floored at zero: 400 becomes 199, and 0 or 1 becomes 0 rather than a
            // negative padding.
            val padding = maxOf(0, view.minPaddedDimensionPixels / 2 - 1)
            useCase.createCameraUpdate(action, mapElements, padding)
        }
        collector.emit(update)
    }
}
