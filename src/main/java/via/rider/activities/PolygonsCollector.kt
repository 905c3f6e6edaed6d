package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.databinding.MainMapBinding
import via.rider.uimodel.PolygonUIModel

/**
 * Updates the polygon component on the map with new polygon UI models.
 */
internal class PolygonsCollector(
    private val binding: MainMapBinding
) : FlowCollector<PolygonUIModel> {

    override suspend fun emit(value: PolygonUIModel) {
        updatePolygons(value)
    }

    /**
     * Every emitted model is forwarded to the map view as is. No comparison with the previous
     * value is made here.
     */
    suspend fun updatePolygons(polygons: PolygonUIModel) {
        binding.customMapView.setPolygonUiModel(polygons)
    }
}
