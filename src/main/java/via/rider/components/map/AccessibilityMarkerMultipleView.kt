/*
 * Shows an accessibility marker built from two stacked images, a background and an icon, which are
 * looked up once when the view is created. setIcons updates both layers together and tints each
 * one with the same color string.
 */
package via.rider.components.map

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ridewithvia.mts.maricopamet.R
import via.rider.infra.logging.ViaLogger

class AccessibilityMarkerMultipleView(context: Context) : MarkerBaseView(context) {
    var LOGGER: ViaLogger = ViaLogger.getLogger(IconPoiMarkerView::class.java)
    private var accessibilityIconView: AppCompatImageView? = null
    private var accessibilityBgView: AppCompatImageView? = null

    init {
        bindViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.poi_accessibility_marker_multiple_view
    }

    override fun bindViews() {
        accessibilityBgView = findViewById(R.id.ivAccessibilityBg)
        accessibilityIconView = findViewById(R.id.ivAccessibilityIcon)
    }

    private fun setMarkerIcon(
        imageView: AppCompatImageView?,
        @DrawableRes resId: Int?,
        iconColor: String?
    ) {
        if (resId != null) {
            imageView?.setImageResource(resId)

            // Color.parseColor throws on a string it cannot parse. The catch logs that failure and
            // leaves the drawable in place without a tint.
            if (iconColor != null) {
                try {
                    imageView?.imageTintList =
                        ColorStateList.valueOf(Color.parseColor(iconColor))
                } catch (e: Exception) {
                    LOGGER.warning("setMarkerIcon failed", e)
                }
            }
        }
    }

    fun setIcons(
        @DrawableRes resIconId: Int?,
        @DrawableRes resBgId: Int?,
        iconColor: String?
    ) {
        // If either id is null, neither layer changes, so the marker never ends up with only one
        // layer updated.
        if (resIconId != null && resBgId != null) {
            setMarkerIcon(accessibilityIconView, resIconId, iconColor)
            setMarkerIcon(accessibilityBgView, resBgId, iconColor)
        }
    }
}
