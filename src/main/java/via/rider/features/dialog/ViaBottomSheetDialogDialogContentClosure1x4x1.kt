/*
 * Semantics block that sets testTagsAsResourceId to true, so test tags in that subtree are exposed
 * as view resource ids.
 */
package via.rider.features.dialog

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in is needed because testTagsAsResourceId is marked ExperimentalComposeUiApi.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ViaBottomSheetDialogDialogContentClosure1x4x1 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
