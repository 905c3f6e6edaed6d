/*
 * Global-layout callback that estimates the keyboard height from the root view's height, the
 * visible window frame and the navigation bar height, then reports it.
 */
package via.rider.features.home_search_screen

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.pelvevan.design_system.helpers.DesignDimensions

internal class HomeSearchDrawerScreenCreateLayoutListenerClosure(
    private val rootView: View,
    private val context: Context,
    private val callback: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.rootView.height
        // Height hidden below the visible window frame, never negative
        val keyboardHeight = screenHeight - rect.bottom - DesignDimensions.navigationBarHeight(context).toInt()
        callback(keyboardHeight.coerceAtLeast(0))
    }
}
