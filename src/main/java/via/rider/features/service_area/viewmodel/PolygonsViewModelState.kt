/*
 * Declares the polygon view model's state: two state flows, two replaceable polygon lists and a
 * cache of rings.
 */
package via.rider.features.service_area.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.uimodel.PolygonUIModel

/**
 * Holds the mutable state flows and polygon storage.
 */
interface PolygonsViewModelState {
    val serviceAreaModelState: MutableStateFlow<ServiceArea?>
    var polygons: List<ServicePolygon>
    var subservicePolygons: List<ServicePolygon>
    /**
     * Set keys match by their members, not by order; each value is a list of point rings.
     */
    val polygonCache: MutableMap<Set<Int>, List<List<GeoPoint>>>
    val uiModelState: MutableStateFlow<PolygonUIModel?>
}
