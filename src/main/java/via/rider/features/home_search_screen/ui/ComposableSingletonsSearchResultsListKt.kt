/*
 * Keeps two lazy-list item lambdas as object fields so each instance is built once and reused: one
 * adds bottom space, the other shows loading.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSearchResultsListKt {

    // List item that only adds a fixed-height spacer
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(76.dp))
    }

    /**
     * Runs showLoadingComposable as the item's content within the receiving LazyItemScope.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        showLoadingComposable()
    }
}
