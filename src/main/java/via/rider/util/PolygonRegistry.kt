package via.rider.util

import via.rider.features.service_area.model.ServicePolygon

/**
 * What the polygons debug report shows: the service-area polygons (primary), the polygons that
 * contain the selected location (secondary), and the ready flag. clear() forgets all three.
 */
class PolygonRegistry {
    private var primary: List<ServicePolygon>? = null
    private var secondary: List<ServicePolygon>? = null
    private var ready: Boolean = false

    val primaryPolygons: List<ServicePolygon>?
        get() = primary

    val secondaryPolygons: List<ServicePolygon>?
        get() = secondary

    val isReady: Boolean
        get() = ready

    fun setPrimaryPolygons(polygons: List<ServicePolygon>?) {
        primary = polygons
    }

    fun setSecondaryPolygons(polygons: List<ServicePolygon>?) {
        secondary = polygons
    }

    fun setReady(isReady: Boolean) {
        ready = isReady
    }

    fun clear() {
        primary = null
        secondary = null
        ready = false
    }
}
