/*
 * Builds a search-result model from a server place object by checking, in order, the object data,
 * a first name value, the type name, a complete position and whether the type is in the given
 * configuration map. The first check that fails throws MapperException with a message naming the
 * cause. The icon is then resolved with the application context: hub objects try the hub icon
 * first, and every other case uses PoiIconMapper's outline style.
 */
package via.rider.features.poi.mapper

import via.rider.ViaRiderApplication
import via.rider.exception.MapperException
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.model.POISearchModel
import via.rider.features.poi.repository.HubType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.pois.PoiObject

object PoiSearchMapper {

    @Throws(MapperException::class)
    fun toSearchModel(allPoiTypes: Map<String, PlaceTypeConfiguration>, entity: PoiObject): POISearchModel {
        val objectData = entity.objectData ?: throw MapperException("Could not map PoiObject to POISearchModel")
        // The title takes the first value of the name map, but PoiMapElementMapper2 takes the
        // last, so with several entries the two can differ.
        val title = objectData.objectName
            ?.values
            ?.firstOrNull()
            ?: throw MapperException("Could not map PoiObject to POISearchModel as title is null")
        val poiPlaceType = objectData.objectTypeName ?: throw MapperException("Could not map PoiObject to POISearchModel as type is null")
        val latLng = objectData.geoPosition
            ?.takeIf { it.lat != null && it.lon != null }
            ?.let { ViaLatLng(it.lat!!, it.lon!!) }
            ?: throw MapperException("Could not map PoiObject to POISearchModel as geoPosition is missing")
        val poiType = allPoiTypes[poiPlaceType] ?: throw MapperException("Could not map PoiObject to POISearchModel. objectTypeName is $poiPlaceType but allPoiTypes only contains ${allPoiTypes.keys.joinToString(", ")}")
        val application = ViaRiderApplication.getInstance()
        // A hub icon id of 0 counts as no icon and is replaced by the outline icon.
        val iconResource = if (objectData.hubType == HubType.HUB.serverName) {
            PoiIconResolver.getHubIconResource(context = application, poiType = poiType, isSelected = false).takeIf { it != 0 } ?: PoiIconMapper.resolveIcon(context = application, poiType = poiType, iconType = PoiIconType.Outline)
        } else {
            PoiIconMapper.resolveIcon(context = application, poiType = poiType, iconType = PoiIconType.Outline)
        }
        return POISearchModel(
            title = title,
            latLng = latLng,
            poiPlaceType = poiPlaceType,
            iconResource = iconResource
        )
    }
}
