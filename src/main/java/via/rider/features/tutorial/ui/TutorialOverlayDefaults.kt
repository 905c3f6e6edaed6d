package via.rider.features.tutorial.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * UI defaults for the tutorial overlay composable.
 */
object TutorialOverlayDefaults {
    /**
     * The default margin padding values for the tutorial overlay.
     */
    val defaultMargin: PaddingValues
        /**
         * This is a getter rather than a stored value, so the margin is read from the current
         * theme on each access; it is horizontal only, with zero vertical padding.
         */
        @Composable get() = PaddingValues(horizontal = ViaDesignSystemTheme.dimensions.horizontalMargin)
}
