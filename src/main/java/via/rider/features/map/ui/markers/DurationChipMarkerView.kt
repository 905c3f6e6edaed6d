package via.rider.features.map.ui.markers

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import ridewithvia.mts.maricopamet.R
import via.rider.components.map.MarkerBaseView

/**
 * A chip marker showing a duration [text] on a rounded background of [color]; the text is white or
 * black, whichever reads better on that colour.
 */
class DurationChipMarkerView(
    context: Context,
    text: String,
    @ColorInt color: Int,
) : MarkerBaseView(context) {
    private lateinit var textView: TextView

    init {
        textView.text = text
        textView.setTextColor(if (ColorUtils.calculateLuminance(color) < 0.5) Color.WHITE else Color.BLACK)
        val padding = MarkerShapes.STROKE_WIDTH * 2
        textView.setPadding(padding * 2, padding, padding * 2, padding)
        textView.background = MarkerShapes.rectangle(color, 0, 0).apply { cornerRadius = MarkerShapes.SIZE.toFloat() }
    }

    override fun getLayoutId(): Int = R.layout.poi_text_marker_view

    override fun bindViews() {
        textView = findViewById(R.id.tvPoiText)
    }
}
