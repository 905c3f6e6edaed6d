/*
 * Shows the current map zoom level as debug text inside an ordinary Android view by hosting
 * Compose content. Content gets a ZoomLevelViewModel, collects its zoomLevel flow, and draws a
 * padded Text only while the view model's debugEnabled flag is true; otherwise the view stays
 * empty.
 */
package via.rider.features.map_debug

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ridewithvia.mts.maricopamet.R

class ZoomLevelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun Content() {
        // Disposing the composition on detach stops the flow collection once the view leaves the
        // window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // The instance comes from the nearest ViewModelStoreOwner, so zoom updates must reach that
        // same instance to appear here.
        val viewModel: ZoomLevelViewModel = viewModel()
        // Each new zoom value triggers recomposition of the text.
        val zoomLevel by viewModel.zoomLevel.collectAsState()
        if (viewModel.debugEnabled) {
            Text(
                modifier = Modifier.padding(24.dp),
                text = stringResource(id = R.string.zoom_level_text_debug, zoomLevel),
            )
        }
    }
}
