/*
 * Builds a single-element map model from the stored POI marker and emits it on the view model's
 * marker flow, so the emitted list holds this marker and no other.
 */
package via.rider.features.poi.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.MapElementsModels
import via.rider.features.map.models.PoiMarker

/**
 * Emits the given marker as the only selected POI marker.
 */
internal class PoiViewModelAddSelectedMarkerClosure(
    private val model: PoiMarker,
    private val viewModel: PoiViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PoiViewModel.logger.debug("addSelectedMarker: ${model.name}")
        // The element id comes from PoiMarker.describe, which is given the marker's uuid and
        // target type, and is paired with the marker itself.
        viewModel.poiMarkersFlow.emit(
            MapElementsModels(
                listOf(
                    IdentifiableMapElementModel(
                        PoiMarker.describe(model.uuid, model.poiTargetType),
                        model
                    )
                )
            )
        )
    }
}
