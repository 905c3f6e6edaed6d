/*
 * Converts a server geo object type into a PlaceTypeConfiguration with icons, zoom limits, view
 * style and label, and fills in defaults where the extra data is absent. Icon names default to the
 * bundled general filled and outline drawables. The max zoom defaults to Float.MAX_VALUE, so every
 * real zoom level falls under it, and the min zoom stays null. Unknown or missing view types
 * become SmallBubble.
 */
package via.rider.features.poi.mapper

import via.rider.ViaRiderApplication
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.entity.ViewType
import via.rider.frontend.entity.pois.GeoObjectType
import via.rider.infra.utils.LocaleUtils

class PoiTypeMapper {

    fun toPoiType(entity: GeoObjectType): PlaceTypeConfiguration {
        val poiExtraData = entity.poiExtraData
        val iconId = poiExtraData?.icon ?: "ic_plex_poi_general"
        val outlineIconId = poiExtraData?.searchIcon ?: "ic_plex_poi_general_outline"
        val minZoom = poiExtraData?.minZoom
        val maxZoom = poiExtraData?.maxZoom ?: Float.MAX_VALUE

        val application = ViaRiderApplication.getInstance()
        val displayNamePerLocale: Map<String, String> = entity.displayName
        // The locale from LocaleUtils is the key into the per-locale display names, so its format
        // must match the keys the server sends.
        val locale = LocaleUtils.getLocale(application)
        // Uses the name for the current locale if present, otherwise any entry. An empty map gives
        // null, which the configuration holds as an empty name.
        val displayName: String? = displayNamePerLocale[locale] ?: displayNamePerLocale.values.firstOrNull()

        val viewType = when (poiExtraData?.defaultViewType) {
            "large_rectangle" -> ViewType.LargeRectangle
            "small_rectangle" -> ViewType.SmallRectangle
            "small_bubble" -> ViewType.SmallBubble
            else -> ViewType.SmallBubble
        }

        return PlaceTypeConfiguration(
            typeId = entity.name,
            iconId = iconId,
            outlineIconId = outlineIconId,
            zoomLevelMin = minZoom,
            zoomLevelMax = maxZoom,
            viewType = viewType,
            displayName = displayName.orEmpty(),
            hubIcon = poiExtraData?.hubIcon,
            hubIconSelected = poiExtraData?.hubIconSelected
        )
    }

    companion object
}
