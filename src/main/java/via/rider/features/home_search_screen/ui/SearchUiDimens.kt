/*
 * Holds a single dp width constant for the search UI.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.ui.unit.dp

internal object SearchUiDimens {
    val contentWidth = 143.dp
}
