package via.rider.features.tutorial.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * A compatibility View wrapper that hosts the Compose-based [tutorialOverlayWithViewModel] UI.
 *
 * This allows the tutorial overlay to be used within existing XML layouts or non-Compose contexts.
 *
 * ### Features:
 * - Integrates the tutorial overlay into the Android View system.
 * - Uses [ViewCompositionStrategy.DisposeOnDetachedFromWindow].
 * - Mirrors the overlay's visibility on this view.
 */
internal class TutorialOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * The callback sets INVISIBLE rather than GONE, so the view keeps its layout space while the
     * overlay is hidden.
     */
    @Composable
    override fun Content() {
        // The composition is disposed when the view leaves the window, so the overlay's state does
        // not outlive the host view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // Keep the Android View visibility in sync with the overlay's visibility.
        tutorialOverlayWithViewModel { isVisible ->
            visibility = if (isVisible) VISIBLE else INVISIBLE
        }
    }
}
