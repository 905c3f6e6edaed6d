/*
 * Mutable holder for primary and secondary service polygons and a ready flag; clear resets all
 * three to their initial values.
 */
package via.rider.util

import via.rider.features.service_area.model.ServicePolygon

class ServicePolygonStore {
    var primaryPolygons: List<ServicePolygon>? = null
    var secondaryPolygons: List<ServicePolygon>? = null
    var ready: Boolean = false

    fun clear() {
        primaryPolygons = null
        secondaryPolygons = null
        ready = false
    }
}
