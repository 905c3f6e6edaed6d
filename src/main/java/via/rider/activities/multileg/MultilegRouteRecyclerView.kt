/*
 * Only the two-argument constructor, the one used by layout inflation, is defined; it calls
 * setupList, which installs a vertical LinearLayoutManager and a new MultiLegAdapter.
 */
package via.rider.activities.multileg

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 1)
class MultilegRouteRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupList()
    }

    fun setupList() {
        layoutManager = LinearLayoutManager(context)
        adapter = MultiLegAdapter()
    }
}
