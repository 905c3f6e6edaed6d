/*
 * Base class for the camera-update builders that turns marker half-widths from
 * MarkerSizeCalculator into one padding value capped at maxOffset.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import via.rider.features.map.MapElementModel
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.MarkerSizeCalculator

open class ZoomPaddingCalculator(
    private val mapElementsSizeAdapter: MarkerSizeCalculator
) {
    fun maxPadding(
        models: List<MapElementModel>,
        maxOffset: Int
    ): Int {
        // The largest half-width wins and an empty list gives 0; half-widths 30 and 60 with
        // maxOffset 50 yield 50.
        val padding = models.maxOfOrNull { mapElementsSizeAdapter.getMarkerHalfWidth(it) } ?: return 0
        return padding.coerceAtMost(maxOffset)
    }

    /**
     * Open so that subclasses can choose which models count; by default every entry's model in
     * mapElementsModels.models is used.
     */
    open fun maxPaddingFor(
        mapElementsModels: MapElementsModels,
        maxOffset: Int,
    ): Int {
        val models = mapElementsModels.models.map { it.model }
        return maxPadding(models, maxOffset)
    }
}
