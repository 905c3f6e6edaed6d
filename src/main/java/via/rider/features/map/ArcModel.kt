package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Base for arc map elements between two coordinates
 */
sealed class ArcModel : MapElementModel {
    /**
     * The arc runs from start to end.
     */
    abstract val start: ViaLatLng
    abstract val end: ViaLatLng
}
