/*
 * Empties the view model's polygon cache on each call, so no ring list stored earlier remains for
 * later lookups.
 */
package via.rider.features.service_area.viewmodel

import via.rider.features.service_area.model.ServiceArea

class PolygonsViewModelUpdatePolygonsUiModelOnPolygonsOrSubserviceChangedClosure1x2(private val viewModel: PolygonsViewModel) : suspend (ServiceArea) -> Unit {
    override suspend fun invoke(area: ServiceArea) {
        viewModel.polygonCache.clear()
    }
}
