/*
 * Runs a callback once, after the view's next global layout pass.
 */
package via.rider.util.view

import android.view.View
import android.view.ViewTreeObserver

fun View.runOnNextGlobalLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener before calling back makes it fire only once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}
