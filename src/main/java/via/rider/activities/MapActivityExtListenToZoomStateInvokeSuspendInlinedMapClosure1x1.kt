/*
 * Maps zoom actions paired with map elements into camera updates: collecting wraps the downstream
 * collector in ZoomCameraUpdateCollector, which reads the map view and calls the use case; each
 * collect re-collects the source.
 */
package via.rider.activities

import com.google.android.gms.maps.CameraUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.components.components.CustomMapView
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase

class MapActivityExtListenToZoomStateInvokeSuspendInlinedMapClosure1x1(
    private val source: Flow<Pair<ZoomButtonAction, MapElementsModels>>,
    private val view: CustomMapView,
    private val useCase: ZoomStateCameraUpdateUseCase
) : Flow<CameraUpdate?> {
    /**
     * Unchanged and idle actions reach the downstream collector as null updates.
     */
    override suspend fun collect(collector: FlowCollector<CameraUpdate?>) = source.collect(ZoomCameraUpdateCollector(collector, view, useCase))
}
