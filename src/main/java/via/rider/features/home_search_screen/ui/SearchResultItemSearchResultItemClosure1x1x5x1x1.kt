/*
 * Semantics block that turns on testTagsAsResourceId, so test tags in this subtree are exposed as
 * resource ids to UI tests.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object SearchResultItemSearchResultItemClosure1x1x5x1x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
