package via.rider.features.home_search_screen

import android.view.ViewTreeObserver

// Adapts a Kotlin function to a global layout listener
internal class GlobalLayoutListener(private val function: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Called after every layout pass, so the function may run many times.
     */
    override fun onGlobalLayout() {
        function()
    }
}
