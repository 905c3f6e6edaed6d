/*
 * Builds POI map markers from plain drawables. BubbleMarkerView stacks a white disc, an optional
 * dark grey ring and the place icon in the place_marker_bubble layout, and MarkerShapes makes the
 * ovals and rounded rectangles that these marker views use.
 */
package via.rider.features.map.ui.markers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R
import via.rider.components.map.MarkerBaseView
import via.rider.features.poi.entity.ViewType

/**
 * A small round POI marker: the place icon on a white disc, ringed when the place is a hub.
 */
class BubbleMarkerView(
    context: Context,
    val viewType: ViewType,
    @DrawableRes iconRes: Int,
    isHub: Boolean,
) : MarkerBaseView(context) {
    /**
     * Read by init, so bindViews must have assigned them before init runs; reading an unassigned
     * lateinit view throws UninitializedPropertyAccessException.
     */
    private lateinit var background: ImageView
    private lateinit var backgroundStroke: ImageView
    private lateinit var icon: ImageView

    init {
        background.setImageDrawable(MarkerShapes.oval(Color.WHITE, 0, Color.TRANSPARENT))
        // The ring is a separate oval with a transparent fill, so a hub marker adds a 4 px dark
        // grey stroke without changing the white disc.
        backgroundStroke.setImageDrawable(MarkerShapes.oval(Color.TRANSPARENT, MarkerShapes.STROKE_WIDTH, Color.DKGRAY))
        backgroundStroke.visibility = if (isHub) View.VISIBLE else View.GONE
        icon.setImageResource(iconRes)
    }

    override fun getLayoutId(): Int = R.layout.place_marker_bubble

    override fun bindViews() {
        background = findViewById(R.id.place_background)
        backgroundStroke = findViewById(R.id.place_background_stroke)
        icon = findViewById(R.id.place_icon)
    }
}

/**
 * The plain shapes the POI marker views draw behind their icons.
 */
internal object MarkerShapes {
    const val SIZE = 48
    const val STROKE_WIDTH = 4

    fun oval(fill: Int, strokeWidth: Int, strokeColor: Int): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fill)
            setStroke(strokeWidth, strokeColor)
            // Gives each shape an intrinsic size of 48 × 48 px.
            setSize(SIZE, SIZE)
        }

    fun rectangle(fill: Int, width: Int, height: Int): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Corners round to a quarter of the height: a shape 48 px tall gets a 12 px radius,
            // and a height of 0 gives square corners until a caller sets its own radius.
            cornerRadius = height / 4f
            setColor(fill)
            setSize(width, height)
        }
}
