/*
 * Wraps one image view in a marker layout. setMarkerIcon sets its drawable and, when a colour text
 * is given, tints it before the base class draws the view into a bitmap.
 */
package via.rider.components.map

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ridewithvia.mts.maricopamet.R
import via.rider.infra.logging.ViaLogger

/**
 * Map marker at the start of a public transport leg: the leg type's marker icon, optionally tinted.
 */
class MultiLegMarkerView(context: Context) : MarkerBaseView(context) {
    private val logger: ViaLogger = ViaLogger.getLogger(MultiLegMarkerView::class.java)
    private var iconView: AppCompatImageView? = null

    /**
     * The null initializer of iconView runs after the base constructor has bound it, so it is
     * bound again here.
     */
    init {
        bindViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.multi_leg_marker_view
    }

    override fun bindViews() {
        iconView = findViewById(R.id.ivMultiLegMarkerIcon)
    }

    fun setMarkerIcon(@DrawableRes resId: Int, color: String?) {
        iconView?.setImageResource(resId)
        // Without a colour, any earlier tint stays; unparseable colour text is only logged.
        if (color != null) {
            try {
                iconView?.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
            } catch (e: Exception) {
                logger.warning("setMarkerIcon failed", e)
            }
        }
    }
}
