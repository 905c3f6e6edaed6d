/*
 * Semantics block that sets testTagsAsResourceId to true, so test tags in the node it is applied
 * to can be seen as resource ids by UI testing tools.
 */
package via.rider.features.common.drawer

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object MainDrawerRegularDrawerClosure1x1x2x3 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
