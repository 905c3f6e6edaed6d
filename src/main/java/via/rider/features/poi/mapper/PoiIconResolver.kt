/*
 * Resolves a POI type's hub icon name to a drawable resource id, choosing the selected variant
 * when asked.
 */
package via.rider.features.poi.mapper

import android.content.Context
import androidx.annotation.DrawableRes
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.infra.exception.ExceptionHandlerWrapper

object PoiIconResolver {

    @DrawableRes
    fun getHubIconResource(context: Context, poiType: PlaceTypeConfiguration?, isSelected: Boolean): Int {
        val iconName = if (isSelected) {
            poiType?.hubIconSelected
        } else {
            poiType?.hubIcon
        }

        // getIdentifier yields 0 for an unknown name. A NullPointerException from the lookup is
        // logged and also becomes 0, so callers read 0 as no hub icon.
        return try {
            context.resources.getIdentifier(iconName, "drawable", context.packageName)
        } catch (ex: NullPointerException) {
            ExceptionHandlerWrapper.getInstance().logException(ex)
            0
        }
    }
}
