/*
 * Turns a place type's configured icon names into drawable resource ids by looking each name up
 * among the app's drawables at runtime. resolveIcon picks the filled or outline name. When the
 * type, its filled name or the lookup gives nothing, iconResource supplies the bundled general
 * icon in the requested style.
 */
package via.rider.features.poi.mapper

import android.content.Context
import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R
import via.rider.features.poi.entity.PlaceTypeConfiguration

object PoiIconMapper {

    @DrawableRes
    private fun iconResource(iconType: PoiIconType): Int {
        return when (iconType){
            PoiIconType.Filled -> R.drawable.ic_plex_poi_general
            PoiIconType.Outline -> R.drawable.ic_plex_poi_general_outline
        }
    }

    @DrawableRes
    fun resolveIcon(
        context: Context,
        poiType: PlaceTypeConfiguration?,
        iconType: PoiIconType = PoiIconType.Filled
    ): Int {
        val poiTypeIconFilledName: String? = poiType?.iconId
        val poiTypeIconOutlineName: String? = poiType?.outlineIconId
        if (poiTypeIconFilledName.isNullOrBlank())
            return iconResource(iconType)

        // Outline requests use the filled name when no outline name is set, so a type with only a
        // filled icon still shows its own picture.
        val iconResourceFilledName = when (iconType) {
            PoiIconType.Filled -> poiTypeIconFilledName
            PoiIconType.Outline -> poiTypeIconOutlineName ?: poiTypeIconFilledName
        }

        val iconId = context.resources.getIdentifier(
            iconResourceFilledName,
            "drawable",
            context.packageName
        )

        // getIdentifier returns 0 when no drawable has that name, and the code then uses the
        // bundled default.
        return if (iconId == 0)
            iconResource(iconType)
        else
            iconId
    }
}
