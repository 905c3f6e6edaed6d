/*
 * Builds a point-of-interest marker from two stacked image views, an icon over a background. The
 * caller sets each view's drawable and an optional colour text, and the base class's getBitmap
 * then draws the result.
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
 * Map marker of a point of interest: its type's icon over its type's background, each tinted with
 * the point's colour.
 */
class IconPoiMarkerView(context: Context) : MarkerBaseView(context) {
    private val logger: ViaLogger = ViaLogger.getLogger(IconPoiMarkerView::class.java)
    private var iconView: AppCompatImageView? = null
    private var iconBgView: AppCompatImageView? = null

    /**
     * The null initializers above run after the base constructor's own bindViews call and reset
     * both views, so the views are looked up again here.
     */
    init {
        bindViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.poi_icon_marker_view
    }

    override fun bindViews() {
        iconBgView = findViewById(R.id.ivPoiIconBg)
        iconView = findViewById(R.id.ivPoiIcon)
    }

    fun setIconAndColor(@DrawableRes resId: Int, color: String?) {
        setMarkerIcon(iconView, resId, color)
    }

    fun setBackgroundIconAndColor(@DrawableRes resId: Int, color: String?) {
        setMarkerIcon(iconBgView, resId, color)
    }

    private fun setMarkerIcon(imageView: AppCompatImageView?, @DrawableRes resId: Int, color: String?) {
        imageView?.setImageResource(resId)
        // A null colour leaves any earlier tint in place. Colour text that parseColor rejects is
        // logged, and the new drawable is shown without a new tint.
        if (color != null) {
            try {
                imageView?.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
            } catch (e: Exception) {
                logger.warning("setMarkerIcon failed", e)
            }
        }
    }
}
