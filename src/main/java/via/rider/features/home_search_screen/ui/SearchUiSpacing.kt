/*
 * Spacing for the search UI; content padding reuses edge padding.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.ui.unit.dp

internal object SearchUiSpacing {
    val edgePadding = 24.dp
    val contentPadding = edgePadding
}
