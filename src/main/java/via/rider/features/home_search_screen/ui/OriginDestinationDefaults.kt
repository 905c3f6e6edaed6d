package via.rider.features.home_search_screen.ui

import androidx.compose.ui.unit.Dp
import com.pelvevan.design_system.atom.PlexDimensions

/**
 * Sizes of the origin and destination card.
 */
internal object OriginDestinationDefaults {
    /**
     * The card is at least as tall as its two stacked search fields.
     */
    val minHeight: Dp = PlexDimensions.minHeight * 2
}
