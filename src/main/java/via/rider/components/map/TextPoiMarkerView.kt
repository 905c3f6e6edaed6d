package via.rider.components.map

import android.content.Context
import android.widget.TextView
import ridewithvia.mts.maricopamet.R

/**
 * Map marker of a point of interest shown by its name: the text in the point's main colour on its
 * secondary colour.
 */
class TextPoiMarkerView(context: Context) : MarkerBaseView(context) {
    private var textView: TextView? = null

    init {
        bindViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.poi_text_marker_view
    }

    override fun bindViews() {
        textView = findViewById(R.id.tvPoiText)
    }

    fun setText(text: String?) {
        textView?.text = text
    }

    fun setMarkerTextColor(color: Int?) {
        color?.let { textView?.setTextColor(it) }
    }

    fun setMarkerBackgroundColor(color: Int?) {
        color?.let { textView?.setBackgroundColor(it) }
    }
}
