/*
 * Draws a POI marker as the place icon over a white rounded rectangle whose size scales with
 * sizeFactor. The two images are bound in bindViews and filled in init, so binding has to happen
 * before init reads them.
 */
package via.rider.features.map.ui.markers

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R
import via.rider.components.map.MarkerBaseView
import via.rider.features.poi.entity.ViewType

/**
 * A small rectangular POI marker: the place icon on a white rounded rectangle.
 */
open class RectangleMarkerView(
    context: Context,
    val viewType: ViewType,
    @DrawableRes iconRes: Int,
    sizeFactor: Int = 1,
) : MarkerBaseView(context) {
    private lateinit var background: ImageView
    private lateinit var icon: ImageView

    init {
        // The first size is SIZE times sizeFactor and the second is two thirds of it, multiplied
        // before the integer division by 3; with sizeFactor 2 the second size is SIZE*4/3, rounded
        // down.
        background.setImageDrawable(
            MarkerShapes.rectangle(Color.WHITE, MarkerShapes.SIZE * sizeFactor, MarkerShapes.SIZE * sizeFactor * 2 / 3),
        )
        icon.setImageResource(iconRes)
    }

    override fun getLayoutId(): Int = R.layout.place_marker_small_rect

    override fun bindViews() {
        background = findViewById(R.id.background_icon)
        icon = findViewById(R.id.place_icon)
    }
}
