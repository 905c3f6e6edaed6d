/*
 * Registers a global layout listener on a detached view, disposes a KeyboardLayoutListenerHandle
 * built for that view and listener, then fires a global layout to see whether the listener still
 * runs.
 */
package via.rider.features.home_search_screen

import android.app.Application
import android.view.View
import android.view.ViewTreeObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardLayoutListenerHandleTest {

    @Test
    fun disposingTheHandleStopsTheRegisteredListener() {
        // The view is never attached, so each viewTreeObserver call returns the same floating
        // observer the listener was added to.
        val view = View(RuntimeEnvironment.getApplication())
        var layouts = 0
        val listener = ViewTreeObserver.OnGlobalLayoutListener { layouts++ }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        KeyboardLayoutListenerHandle(view, listener).dispose()
        view.viewTreeObserver.dispatchOnGlobalLayout()

        assertEquals(0, layouts)
    }
}
