package via.rider.features.map.models

import via.rider.features.map.MarkerModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.pois.PoiColorData

/**
 * Represents a text-only Point of Interest (POI) marker on the map.
 *
 * Extends [MarkerModel] with id, location and optional name and color metadata
 * to be displayed as text on the map.
 *
 * @property uuid Unique identifier of the POI.
 * @property latLng Geographic coordinates of the POI marker.
 * @property name Display name of the POI.
 * @property colorData Optional color metadata for the text label.
 */
open class PoiTextMarker(
    private val uuid: String?,
    override val latLng: ViaLatLng,
    val name: String?,
    val colorData: PoiColorData?
) : MarkerModel() {
    /**
     * Builds a text label from uuid only; two text markers sharing a uuid, or both null, describe
     * the same.
     */
    companion object {
        fun describe(uuid: String?) = "POITextMarker $uuid"
    }
}
