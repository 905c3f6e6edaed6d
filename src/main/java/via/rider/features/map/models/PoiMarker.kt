package via.rider.features.map.models

import androidx.annotation.DrawableRes
import via.rider.features.map.MarkerModel
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.entity.ViewType
import via.rider.frontend.entity.location.ViaLatLng

/**
 * Represents a Point of Interest (POI) marker on the map.
 *
 * Extends [MarkerModel] with POI-specific metadata such as location, type,
 * icon resource, configuration, and optional UI flags.
 *
 * @property latLng Geographic coordinates of the POI marker.
 * @property uuid Unique identifier of the POI.
 * @property name Display name of the POI.
 * @property poiTargetType Role of the POI (e.g., origin or destination).
 * @property viewType View type of the POI marker.
 * @property poiIconRes Drawable resource identifier for the marker icon.
 * @property placeTypeConfig Optional configuration for the POI’s place type.
 * @property radius Optional radius associated with the POI (if applicable).
 * @property isHub Indicates whether the POI is a hub.
 * @property showPublicTransportDrawer Indicates whether public transport information should be shown for this POI.
 * @property externalId Optional external system identifier for the POI.
 */
open class PoiMarker(
    override val latLng: ViaLatLng,
    val uuid: String?,
    val name: String?,
    val poiTargetType: PoiTargetType?,
    val viewType: ViewType,
    @param:DrawableRes val poiIconRes: Int,
    val placeTypeConfig: PlaceTypeConfiguration?,
    val radius: Int?,
    val isHub: Boolean,
    val showPublicTransportDrawer: Boolean,
    val externalId: String?
) : MarkerModel() {
    /**
     * With a null uuid or role the text contains the literal "null", so different markers can
     * produce the same description.
     */
    companion object {
        fun describe(uuid: String?, poiTargetType: PoiTargetType?) = "POIMarker $uuid $poiTargetType"
    }
}
