/*
 * Default in-memory state: the service area starts null, and both polygon lists and the cache
 * start empty.
 */
package via.rider.features.service_area.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.uimodel.PolygonUIModel

public class PolygonsViewModelStateImpl : PolygonsViewModelState {
    override val serviceAreaModelState: MutableStateFlow<ServiceArea?> = MutableStateFlow(null)
    override var polygons: List<ServicePolygon> = emptyList()
    override var subservicePolygons: List<ServicePolygon> = emptyList()
    override val polygonCache = mutableMapOf<Set<Int>, List<List<GeoPoint>>>()
    /**
     * Unlike the service area flow, the UI model flow starts with a default model rather than
     * null.
     */
    override val uiModelState: MutableStateFlow<PolygonUIModel?> = MutableStateFlow(PolygonUIModel())
}
