/*
 * A vertical list that creates its own LinearLayoutManager and LineDetailsAdapter when
 * constructed. It passes line data and the click listener straight through to that adapter.
 */
package via.rider.components.pubtrans.linedetails.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse

class LineDetailsSelectionRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context)
        adapter = LineDetailsAdapter()

    }

    /**
     * Both methods cast the adapter set in init, so swapping in another adapter type makes the
     * cast throw ClassCastException.
     */
    fun setLineInfo(response: GetLineInfoResponse?, timeZone: String?, publicTransportTimetableItem: TransitStopInfo) {
        (adapter as LineDetailsAdapter).setLineInfo(response, timeZone, publicTransportTimetableItem)
    }
    fun setItemClickListener(itemClickListener: LineDetailsAdapter.OnItemClickListener) {
        (adapter as LineDetailsAdapter).setItemClickListener(itemClickListener)
    }
}
