package via.rider.features.map.ui.markers

import android.content.Context
import androidx.annotation.DrawableRes
import via.rider.features.poi.entity.ViewType

/**
 * A rectangular POI marker twice the size of [RectangleMarkerView].
 */
class LargeRectangleMarkerView(
    context: Context,
    viewType: ViewType,
    @DrawableRes iconRes: Int,
) : RectangleMarkerView(context, viewType, iconRes, 2)
