/*
 * Effect result whose disposal detaches the given global-layout listener from the view's tree
 * observer, so it stops firing after the effect ends.
 */
package via.rider.features.home_search_screen

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class KeyboardLayoutListenerHandle(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
