/*
 * Shows a transit line's stops as a list, one row per stop, and LineDetailsViewHolder draws each
 * row. setLineInfo stores the stops along with the time zone, button text and line color that
 * every row shares. It then redraws the whole list. onBindViewHolder passes those shared values
 * and the row position to the holder. The click listener reaches a holder only when the holder is
 * created, so setItemClickListener must run before rows are first inflated.
 */
package via.rider.components.pubtrans.linedetails.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.RouteStop
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse

class LineDetailsAdapter : RecyclerView.Adapter<LineDetailsViewHolder>() {

    /**
     * Stays empty until setLineInfo runs, so the list shows no rows before then.
     */
    private var stops: List<RouteStop> = emptyList()
    private var listener: OnItemClickListener? = null
    private var timeZone: String? = null
    private var callToActionButtonText: String? = null
    private var lineColor: String? = null

    override fun onBindViewHolder(holder: LineDetailsViewHolder, position: Int) {
        holder.bind(stops[position], timeZone, callToActionButtonText, lineColor, position)
    }

    override fun getItemCount(): Int = stops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineDetailsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_public_transport_line_details_list_item,parent,false)
        return LineDetailsViewHolder(view, listener)
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        listener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * A null response clears the list but still replaces the shared time zone, button text and
     * color.
     */
    fun setLineInfo(response: GetLineInfoResponse?, timeZone: String?, publicTransportTimetableItem: TransitStopInfo) {
        this.timeZone = timeZone
        this.callToActionButtonText = publicTransportTimetableItem.callToActionButtonText
        this.lineColor = publicTransportTimetableItem.lineColor
        stops = response?.stops ?: emptyList()
        // A full refresh is needed because the shared values change the look of every row, not
        // only rows whose stop changed.
        notifyDataSetChanged()
    }

}
