/*
 * Draws one stop row: the stop name, the departure time, an optional action button, the line
 * segment and a stop icon tinted in the line color. The adapter calls bind for each position with
 * values shared by all rows. Holders are reused, so the button's visibility and the icon image are
 * set on every bind. This keeps a previous stop's state from carrying over.
 */
package via.rider.components.pubtrans.linedetails.list

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.MultilegVerticalLineView
import via.rider.activities.multileg.applyGreyStyle
import via.rider.activities.multileg.applyLiveStyle
import via.rider.activities.multileg.formatRelativeTime
import via.rider.activities.multileg.formatTimeWithDay
import via.rider.components.SingleClickListener
import via.rider.frontend.entity.ride.RouteStop
import via.rider.util.TextFormatUtils
import via.rider.util.TypefaceCache

class LineDetailsViewHolder(
    itemView: View,
    val clickListener: LineDetailsAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val stopTimeView: TextView = itemView.findViewById(R.id.tvStopTime)
    private val stopNameView: TextView = itemView.findViewById(R.id.tvStopName)
    private val selectStopButton: TextView = itemView.findViewById(R.id.btnSelectStop)
    private val stopImageView: ImageView = itemView.findViewById(R.id.ivStopImageView)
    private val verticalLineView: MultilegVerticalLineView = itemView.findViewById(R.id.verticalLineView)

    fun bind(
        item: RouteStop,
        timeZone: String?,
        callToActionButtonText: String?,
        lineColor: String?,
        position: Int
    ) {
        TextFormatUtils.bindTextOrHide(item.name, stopNameView)
        // The current stop's name is bold and all other stops are regular, so riders can see where
        // they are on the line.
        val font = if (item.isCurrentStop) {
            R.string.typeface_bold
        } else {
            R.string.typeface_regular
        }
        stopNameView.typeface = TypefaceCache.getTypeface(stopNameView.context, stopNameView.resources.getString(font))

        val plannedDepartureTs = item.plannedDepartureTs
        // A null, zero or negative timestamp gives no time text. A null isRealTime counts as
        // scheduled: it gets the grey style and a time with the day, while live stops get a
        // relative time.
        val timeText = if (plannedDepartureTs != null && plannedDepartureTs > 0) {
            if (item.isRealTime == true) {
                stopTimeView.applyLiveStyle()
                formatRelativeTime(plannedDepartureTs, timeZone)
            } else {
                stopTimeView.applyGreyStyle()
                formatTimeWithDay(plannedDepartureTs, item.dayOfWeek, timeZone)
            }
        } else {
            null
        }
        TextFormatUtils.bindTextOrHide(timeText, stopTimeView)

        // Bind button on current stop if call to action button text exists
        // and call click event with position


        if (item.isCurrentStop && !callToActionButtonText.isNullOrEmpty()) {
            selectStopButton.text = callToActionButtonText
            selectStopButton.visibility = View.VISIBLE
            selectStopButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    clickListener?.onItemClick(position)
                }
            })
        } else {
            selectStopButton.visibility = View.GONE
        }

        // A null or empty color falls back to colorPrimary. Otherwise the string goes to
        // Color.parseColor, which accepts forms such as #RRGGBB.
        val iconTintColor = if (lineColor.isNullOrEmpty()) {
            ContextCompat.getColor(verticalLineView.context, R.color.colorPrimary)
        } else {
            Color.parseColor(lineColor)
        }
        verticalLineView.setLineColor(iconTintColor)
        verticalLineView.setMode(MultilegVerticalLineView.LineMode.Default)
        verticalLineView.setStrokeWidth(0x02.toFloat())
        if (item.isCurrentStop) {
            // SRC_IN keeps the icon's shape but paints every opaque pixel in the line color.
            stopImageView.setImageResource(R.drawable.ic_current_stop)
            stopImageView.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
        } else {
            stopImageView.setImageResource(R.drawable.ic_line_stop)
            // Use a ColorFilter to replace colors
            val invertColor = (0xFFFFFFFFL - iconTintColor).toInt()
            val colorFilter = LightingColorFilter(invertColor, iconTintColor)
            stopImageView.setColorFilter(colorFilter)
        }
    }
}
