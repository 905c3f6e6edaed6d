/*
 * Shows a PlexInputFieldView in the ComposeHost activity, then finds composed nodes by text or
 * content description and taps them. Each tap listener increments its own counter. After any
 * setting changed once the view is shown, host.idle() runs before the check, so the recomposed
 * content is what gets read.
 */
package via.rider.design_system.ui

import android.app.Application
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.DesignSystemModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ridewithvia.mts.maricopamet.R
import via.rider.design_system.DesignSystemProvider

/**
 * The View screens set text, icons and listeners on the input field view; the composed field must
 * show them and hand the user's taps back to the right listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlexInputFieldViewTest {

    private val host = ComposeHost()
    private var trailingTaps = 0
    private var fieldTaps = 0

    /**
     * Closes the host after each test so no activity carries over to the next.
     */
    @After
    fun closeHost() = host.close()

    private fun showView(): PlexInputFieldView {
        // The design system is initialised before the view is created, as the app does at start.
        DesignSystemModule.initialize(DesignSystemProvider())
        val view = PlexInputFieldView(host.activity).apply {
            setText("12345")
            setTrailingIcon(R.drawable.design_ic_check)
            setTrailingIconContentDescription("Info")
            setTrailingIconOnClick { trailingTaps++ }
            setFieldOnClick { fieldTaps++ }
        }
        host.activity.setContentView(view)
        // Lets composition run so the text and icon set above are on screen before the test reads
        // them.
        host.idle()
        return view
    }

    @Test
    fun showsItsTextAndHandsTrailingIconTapsToItsListener() {
        showView()

        assertEquals(1, host.withText("12345").size)
        host.tap(host.withDescription("Info").single())
        assertEquals(1, trailingTaps)
    }

    @Test
    fun aTrailingIconSetAfterTheViewIsShownReplacesTheOldOne() {
        val view = showView()

        // As the password field's show/hide toggle does.
        view.setTrailingIconContentDescription("Hide")
        view.setTrailingIcon(R.drawable.ic_eye)
        host.idle()

        assertEquals(1, host.withDescription("Hide").size)
        // The old description must be gone, not kept alongside the new one.
        assertEquals(0, host.withDescription("Info").size)
    }

    @Test
    fun aFieldMadeReadOnlyAfterItIsShownHandsTapsToItsFieldListener() {
        val view = showView()

        view.setReadOnlyField(true)
        host.idle()
        // The tap lands on the field's text, and a read-only field must route it to the field
        // listener.
        host.tap(host.withText("12345").first())

        assertEquals(1, fieldTaps)
    }
}
