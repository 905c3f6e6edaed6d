package via.rider.design_system

import android.app.Application
import com.pelvevan.design_system.DesignSystemModule
import com.pelvevan.design_system.ViaColors
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app hands its own configuration to the design system at start; the palette the components
 * read must then follow the app's light and dark palettes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesignSystemProviderTest {

    @Before
    fun initializeAsTheAppDoes() {
        DesignSystemModule.initialize(DesignSystemProvider())
    }

    private fun colors() = DesignSystemModule.getInstance().getColors(RuntimeEnvironment.getApplication())

    @Test
    fun theAppsLightPaletteIsReadByDay() {
        val colors = colors()

        assertEquals(ViaColors.darkRed, colors.primary())
        assertEquals(ViaColors.red, colors.pressedBackground())
        assertEquals(ViaColors.navy, colors.border)
    }

    @Test
    @Config(qualifiers = "night")
    fun theAppsDarkPaletteIsReadAtNight() {
        val colors = colors()

        assertEquals(ViaColors.navy, colors.pressedBackground())
        assertEquals(ViaColors.red, colors.border)
    }
}
