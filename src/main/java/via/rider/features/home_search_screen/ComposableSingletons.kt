package via.rider.features.home_search_screen

import androidx.compose.runtime.Composable
import via.rider.features.home_search_screen.model.getDefaultItem
import via.rider.features.home_search_screen.ui.SearchResultItem

/**
 * Holds a composable lambda as a single shared value, so every use reuses one instance instead of
 * creating a new lambda.
 */
internal object ComposableSingletons {
    // Search result row showing the default item; the second parameter keeps its default value.
    val defaultSearchResultItem: @Composable () -> Unit = {
        SearchResultItem(getDefaultItem())
    }
}
