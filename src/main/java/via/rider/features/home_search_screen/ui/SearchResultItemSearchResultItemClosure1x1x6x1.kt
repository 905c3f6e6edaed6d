/*
 * Semantics block that sets testTagsAsResourceId to true, letting UI tests find this subtree's
 * test tags as resource ids.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object SearchResultItemSearchResultItemClosure1x1x6x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
