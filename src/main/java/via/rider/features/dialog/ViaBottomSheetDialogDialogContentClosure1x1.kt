package via.rider.features.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shared stateless semantics block; passing it adds no semantics properties.
 */
internal object ViaBottomSheetDialogDialogContentClosure1x1 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Empty semantics block: sets no properties
    }
}
