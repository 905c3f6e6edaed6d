/*
 * Renders a one-item list inside the design system theme in a test compose host, draws the whole
 * window to a bitmap and reads the pixel just inside the list's bottom edge. A red pixel there
 * shows that the border closes the single row's card at the bottom.
 */
package via.rider.features.common.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.TestDesignSystemInput
import com.pelvevan.design_system.ViaTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is drawn to read its outline
class PlexLazyColumnTest {

    private val host = ComposeHost()

    @After
    fun closeHost() = host.close()

    @Test
    fun aListOfOneItemIsClosedAtTheBottom() {
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                // The fixed 200 dp width, zero padding, white background and 4 dp red border give
                // the edge a colour that stands apart from the row and the background.
                PlexLazyColumn(
                    itemsCount = 1,
                    modifier = Modifier.width(200.dp).testTag("list"),
                    contentPadding = PaddingValues(0.dp),
                    backgroundColor = Color.White,
                    borderColor = Color.Red,
                    borderWidth = 4.dp,
                ) { _, _, _ -> Text("Only row") }
            }
        }
        // The list is found by its test tag; its window bounds match bitmap pixels because the
        // bitmap is drawn from the decor view, which spans the window.
        val card = host.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "list" }.boundsInWindow
        val decor = host.activity.window.decorView
        val shown = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shown))

        val bottomEdge = shown.getPixel(card.center.x.toInt(), card.bottom.toInt() - 2)
        // Hex strings are compared so that a failure prints both ARGB values readably.
        assertEquals(Integer.toHexString(Color.Red.toArgb()), Integer.toHexString(bottomEdge))
    }
}
