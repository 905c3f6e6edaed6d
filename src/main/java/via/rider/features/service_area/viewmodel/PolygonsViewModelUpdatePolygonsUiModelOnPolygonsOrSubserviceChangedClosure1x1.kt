/*
 * Suspend function object that returns the given service area unchanged; the location string does
 * not affect the result.
 */
package via.rider.features.service_area.viewmodel

import via.rider.features.service_area.model.ServiceArea

class PolygonsViewModelUpdatePolygonsUiModelOnPolygonsOrSubserviceChangedClosure1x1 : suspend (ServiceArea, String?) -> ServiceArea {
    override suspend fun invoke(area: ServiceArea, location: String?): ServiceArea {
        return area
    }
}
