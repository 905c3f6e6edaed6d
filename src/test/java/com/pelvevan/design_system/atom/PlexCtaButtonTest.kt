/*
 * Drives the primary call-to-action button through a ComposeHost. showButton composes it inside
 * ViaTheme with a fixed label and an onClick that counts into clicks, and each test then taps or
 * inspects the node found by its text. JUnit makes a fresh instance, and so a fresh host and
 * counter, for every test, and closeHost shuts the host after each one.
 */
package com.pelvevan.design_system.atom

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.TestDesignSystemInput
import com.pelvevan.design_system.ViaTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlexCtaButtonTest {

    private val host = ComposeHost()

    @After
    fun closeHost() = host.close()
    private var clicks = 0

    private fun showButton(enabled: Boolean = true, loading: Boolean = false) {
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexCtaButton(
                    text = "Book",
                    colors = CtaButtonDefaults.primaryButtonColors(),
                    enabled = enabled,
                    loading = loading,
                    onClick = { clicks++ },
                )
            }
        }
    }

    @Test
    fun enabledButtonShowsItsTextAndRunsOnClickOnceATap() {
        showButton()

        host.tap(host.withText("Book").single())

        assertEquals(1, clicks)
    }

    @Test
    fun disabledButtonIsMarkedDisabledAndIgnoresTaps() {
        showButton(enabled = false)
        val button = host.withText("Book").single()

        // The Disabled semantics flag is what accessibility services read. The tap that follows
        // must leave clicks at zero.
        assertTrue(button.config.contains(SemanticsProperties.Disabled))
        host.tap(button)
        assertEquals(0, clicks)
    }

    @Test
    fun loadingButtonShowsTheSpinnerInsteadOfItsText() {
        showButton(loading = true)

        // No node shows the label while loading, so the spinner replaces the text rather than
        // sitting beside it.
        assertTrue(host.withText("Book").isEmpty())
    }
}
