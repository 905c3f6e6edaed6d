/*
 * Builds a map marker model from a server POI object. It fails with MapperException unless the
 * object has data, both coordinates and a type name present in poiTypes. Hubs get a hub icon
 * chosen by selection state, others the type's icon, and the marker id combines the UUID with the
 * target type.
 */
package via.rider.features.poi.mapper

import via.rider.ViaRiderApplication
import via.rider.exception.MapperException
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.models.PoiMarker
import via.rider.features.map.models.PoiTargetType
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.repository.HubType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.pois.PoiObject

object PoiMapElementMapper {
    fun toMapElementModel(
        entity: PoiObject,
        poiTargetType: PoiTargetType?,
        poiTypes: Map<String, PlaceTypeConfiguration>,
    ): IdentifiableMapElementModel<PoiMarker> {
        val objectData = entity.objectData
            ?: throw MapperException("Could not map PoiObject to IdentifiableMapElementModel")

        // takeIf keeps the position only when both lat and lon are set, so the !! on the next line
        // cannot throw.
        val geoPosition = objectData.geoPosition?.takeIf {
            it.lat != null && it.lon != null
        } ?: throw MapperException("Could not map PoiObject to IdentifiableMapElementModel as geoPosition is missing")
        val geoPoint = ViaLatLng(geoPosition.lat!!, geoPosition.lon!!)

        val type = objectData.objectTypeName ?: throw MapperException("Could not map PoiObject to POISearchModel as type is null")
        val poiTypeData = poiTypes[type] ?: throw MapperException(
            "Could not map PoiObject to POISearchModel with type $type. " +
                "poiTypes contains only ${poiTypes.keys.joinToString()}",
        )

        val context = ViaRiderApplication.getInstance()
        // A POI is a hub only when its hubType string equals HubType.HUB's server name. Any
        // non-null poiTargetType picks hubIconSelected and null picks hubIcon; a non-hub gets 0
        // here and so always uses the type icon.
        val isHub = objectData.hubType == HubType.HUB.serverName
        val poiHubIcon =
            if (isHub) PoiIconResolver.getHubIconResource(context, poiTypeData, poiTargetType != null) else 0
        // Hubs use their own icon when one exists; otherwise fall back to the type's icon
        val icon = poiHubIcon.takeIf { it != 0 } ?: PoiIconMapper.resolveIcon(context, poiTypeData)
        val markerId = PoiMarker.describe(objectData.objectUUID, poiTargetType)
        // name takes the first value of the name collection, and showPublicTransportDrawer is true
        // only when the data source is exactly "gtfs".
        return IdentifiableMapElementModel(
            id = markerId,
            model = PoiMarker(
                latLng = geoPoint,
                uuid = objectData.objectUUID,
                name = objectData.objectName?.values?.first(),
                poiTargetType = poiTargetType,
                viewType = poiTypeData.viewType,
                poiIconRes = icon,
                placeTypeConfig = poiTypeData,
                radius = objectData.poiRelatedObjectGeoCircle?.radius,
                isHub = isHub,
                showPublicTransportDrawer = objectData.poiDataSource == "gtfs",
                externalId = objectData.poiExternalId,
            ),
        )
    }
}
