/*
 * Converts a server place object into a map text marker, wrapped with an id built from the
 * object's UUID. It throws MapperException when the object data or a full coordinate pair is
 * missing, so callers must handle a failure for each object.
 */
package via.rider.features.poi.mapper

import via.rider.exception.MapperException
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.models.PoiTextMarker
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.pois.PoiObject

object PoiMapElementMapper2 {

    @Throws(MapperException::class)
    fun toMapElement(entity: PoiObject): IdentifiableMapElementModel<PoiTextMarker> {
        val objectData = entity.objectData ?: throw MapperException("Could not map PoiObject to IdentifiableMapElementModel")
        // A position that has only one of lat or lon counts as missing.
        val latLng = objectData.geoPosition
            ?.takeIf { it.lat != null && it.lon != null }
            ?.let { ViaLatLng(it.lat!!, it.lon!!) }
            ?: throw MapperException("Could not map PoiObject to IdentifiableMapElementModel as geoPosition is missing")

        // The marker name is the last value of the name map, so an absent or empty map leaves it
        // null.
        return IdentifiableMapElementModel(
            id = PoiTextMarker.describe(uuid = objectData.objectUUID),
            model = PoiTextMarker(
                uuid = objectData.objectUUID,
                latLng = latLng,
                name = objectData.objectName?.values?.lastOrNull(),
                colorData = objectData.colorData
            )
        )
    }
}
