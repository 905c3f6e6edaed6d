package via.rider.activities

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hides the toolbar view when the emitted flag is set and shows it otherwise.
 */
internal class CloseDrawerButtonVisibilityCollector(
    private val activity: MapActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        updateCloseDrawerButton(value)
    }

    /**
     * True hides the toolbar with GONE, so it takes no layout space. False makes it visible again.
     */
    suspend fun updateCloseDrawerButton(hidden: Boolean) {
        if (hidden) {
            activity.binding.toolbarView.visibility = View.GONE
        } else {
            activity.binding.toolbarView.visibility = View.VISIBLE
        }
    }
}
