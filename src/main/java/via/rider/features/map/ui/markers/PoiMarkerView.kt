package via.rider.features.map.ui.markers

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ridewithvia.mts.maricopamet.R
import via.rider.components.map.MarkerBaseView
import via.rider.features.map.models.PoiTargetType
import via.rider.features.poi.entity.ViewType

/**
 * The marker of a POI chosen as origin or destination: the place icon on a disc in the colour of
 * its role (origin and destination are told apart).
 */
class PoiMarkerView(
    context: Context,
    val poiTargetType: PoiTargetType,
    val viewType: ViewType,
    @DrawableRes iconRes: Int,
) : MarkerBaseView(context) {
    private lateinit var background: AppCompatImageView
    private lateinit var icon: AppCompatImageView

    init {
        val fill =
            when (poiTargetType) {
                PoiTargetType.ORIGIN -> ORIGIN_COLOR
                PoiTargetType.DESTINATION -> DESTINATION_COLOR
            }
        background.setImageDrawable(MarkerShapes.oval(fill, MarkerShapes.STROKE_WIDTH, Color.WHITE))
        icon.setImageResource(iconRes)
    }

    override fun getLayoutId(): Int = R.layout.poi_icon_marker_view

    override fun bindViews() {
        background = findViewById(R.id.ivPoiIconBg)
        icon = findViewById(R.id.ivPoiIcon)
    }

    private companion object {
        val ORIGIN_COLOR = Color.rgb(0x1E, 0x88, 0xE5)
        val DESTINATION_COLOR = Color.rgb(0x21, 0x21, 0x21)
    }
}
