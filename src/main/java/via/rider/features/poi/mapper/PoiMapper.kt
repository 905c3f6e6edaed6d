/*
 * Converts a server POI object into a PoiEntity. It runs the same data and coordinate checks as
 * PoiMapElementMapper, but its type lookup is tolerant: a type missing from placeTypesMap yields a
 * null configuration rather than an error.
 */
package via.rider.features.poi.mapper

import via.rider.exception.MapperException
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.poi.PoiType
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus
import via.rider.repository.entities.PoiEntity
import via.rider.frontend.entity.pois.PoiObject

object PoiMapper {
    fun toPoiEntity(
        entity: PoiObject,
        placeTypesMap: Map<String, PlaceTypeConfiguration>
    ): PoiEntity {
        val objectData = entity.objectData
            ?: throw MapperException("Could not map PoiObject to PoiEntity")

        val geoPosition = objectData.geoPosition?.takeIf {
            it.lat != null && it.lon != null
        } ?: throw MapperException("Could not map PoiObject to PoiEntity as geoPosition is missing")
        val geoPoint = ViaLatLng(geoPosition.lat!!, geoPosition.lon!!)

        // Arguments are positional, so their order must match PoiEntity's constructor. Each
        // localized text takes the first value of its collection, which throws if that collection
        // is present but empty. Missing wheelchair data falls back to UNKNOWN status.
        return PoiEntity(
            objectData.objectName?.values?.first(),
            geoPoint.lat,
            geoPoint.lng,
            objectData.poiAddress?.values?.first(),
            objectData.hubType,
            objectData.poiDescription?.values?.first(),
            PoiType.NONE,
            objectData.objectUUID,
            placeTypesMap[objectData.objectTypeName],
            false,
            true,
            false,
            true,
            objectData.poiExtraData?.linkTitle,
            objectData.poiExtraData?.linkUrl,
            objectData.colorData?.primaryColor,
            objectData.colorData?.secondaryColor,
            "actionOnDropoffTap: String?",
            "actionOnPickupTap: String?",
            35L,
            objectData.poiExtraData?.wheelchairBoarding?.status ?: StationAccessibilityStatus.UNKNOWN,
            objectData.poiExtraData?.wheelchairBoarding?.description,
            objectData.poiExtraData?.wheelchairBoarding?.url,
            objectData.poiExternalId,
        )
    }
}
