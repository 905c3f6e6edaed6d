/*
 * Checks that the design system theme picks its day or night palette from the app's configuration,
 * and that a palette can take over another palette's colours in place. themeColors composes
 * ViaTheme once in a ComposeHost, reads three sample colours from inside the theme, and closes the
 * host before returning them. The palette tests compare those colours against dayPalette and
 * nightPalette.
 */
package com.pelvevan.design_system

import android.app.Application
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViaThemeTest {

    private fun themeColors(): List<Color> {
        val host = ComposeHost()
        // read is assigned during composition, so the list returned after close holds whatever
        // colours the theme provided while it was composed.
        var read = emptyList<Color>()
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                val colors = ViaDesignSystemTheme.colors
                read = listOf(colors.baseWhite, colors.miscPink4, colors.backgroundPressed)
            }
        }
        host.close()
        return read
    }

    @Test
    fun theAppsConfigurationGivesTheDayPaletteByDefault() {
        // The module must be initialised before getInstance is called. Without a night qualifier
        // the Robolectric configuration is day mode, so the very same dayPalette instance is
        // expected back.
        DesignSystemModule.initialize(TestDesignSystemInput)

        assertSame(dayPalette, DesignSystemModule.getInstance().getColors(RuntimeEnvironment.getApplication()))
        assertEquals(listOf(dayPalette.baseWhite, dayPalette.miscPink4, dayPalette.backgroundPressed), themeColors())
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeGivesTheNightPaletteInEveryColour() {
        assertEquals(
            listOf(nightPalette.baseWhite, nightPalette.miscPink4, nightPalette.backgroundPressed),
            themeColors(),
        )
    }

    @Test
    fun copyFromTakesOverEveryColour() {
        // copyFrom is applied to a copy, so the shared dayPalette object itself is not the
        // receiver. The four checked colours sample different colour groups.
        val palette = dayPalette.copy()

        palette.copyFrom(nightPalette)

        assertEquals(nightPalette.miscPink4, palette.miscPink4)
        assertEquals(nightPalette.miscPurple4, palette.miscPurple4)
        assertEquals(nightPalette.feedbackPositiveSecondary, palette.feedbackPositiveSecondary)
        assertEquals(nightPalette.backgroundPressed, palette.backgroundPressed)
    }
}
