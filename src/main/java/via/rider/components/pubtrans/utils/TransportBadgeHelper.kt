/*
 * Styles a transit line badge. It shows the icon that TransitStopInfo.getImageResource gives for
 * the item, sets the badge text and tints the background in the line color. parseLineColor falls
 * back to colorPrimary when the item or its color is null or empty. It also falls back when
 * parsing throws, and logs a warning in that case. bind is @JvmStatic, so Java can call
 * TransportBadgeHelper.bind directly.
 */
package via.rider.components.pubtrans.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultilegRouteLineBadgeView
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.infra.logging.ViaLogger

class TransportBadgeHelper {
    companion object {
        private val logger = ViaLogger.getLogger(TransportBadgeHelper::class.java)

        private fun defaultColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorPrimary)
        }

        fun parseLineColor(item: TransitStopInfo?, context: Context): Int {
            // This check is true for a null item too, so the parse branch runs only with a
            // non-empty color string.
            return if (item?.lineColor.isNullOrEmpty()) {
                defaultColor(context)
            } else {
                try {
                    Color.parseColor(item?.lineColor)
                } catch (exception: Exception) {
                    logger.warning("Failed to parse color", exception)
                    defaultColor(context)
                }
            }
        }


        @JvmStatic
        fun bind(badgeText: String, transportationIconView: ImageView, lineBadgeView: MultilegRouteLineBadgeView,item: TransitStopInfo) {
            val iconRes = TransitStopInfo.getImageResource(item)
            // A resource id of zero or less means no icon. GONE hides the view so it takes no
            // space in the layout.
            if (iconRes > 0) {
                transportationIconView.setImageResource(iconRes)
                transportationIconView.visibility = View.VISIBLE
            } else {
                transportationIconView.visibility = View.GONE
            }

            lineBadgeView.setText(badgeText)
            val context = lineBadgeView.context
            lineBadgeView.setBackgroundTint(parseLineColor(item, context))
        }
    }
}
