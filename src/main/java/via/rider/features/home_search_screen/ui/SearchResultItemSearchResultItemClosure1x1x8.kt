/*
 * Semantics block that gives the receiving node Role.Button, so accessibility services announce it
 * as a button.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

internal object SearchResultItemSearchResultItemClosure1x1x8 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
