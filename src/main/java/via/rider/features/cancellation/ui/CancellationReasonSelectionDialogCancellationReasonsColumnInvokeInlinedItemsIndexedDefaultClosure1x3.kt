package via.rider.features.cancellation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.molecule.PlexCell
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import via.rider.features.cancellation.CancellationReasonModel

/**
 * Renders a single cancellation reason item for the reasons list.
 *
 * Displays a clickable [PlexCell] for the reason, followed by a divider
 * under every reason except the last one.
 */
class CancellationReasonSelectionDialogCancellationReasonsColumnInvokeInlinedItemsIndexedDefaultClosure1x3(
    private val items: List<*>,
    private val reasons: List<*>,
    private val onReasonSelected: Function1<*, Unit>,
    private val activity: WeakReference<*>,
    private val onDismiss: Function1<*, Unit>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty: Int = changed
        // Bits 1-2 of changed carry the scope's stability; when unset, ask the composer and record
        // 4 (changed) or 2 (same).
        if ((changed and 6) == 0) {
            dirty =
                changed or if (composer.changed(scope)) 4 else 2
        }
        // Bits 4-5 do the same for index, recording 32 (changed) or 16 (same).
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 147 masks both parameter fields plus bit 0; 146 means both unchanged, so the body may be
        // skipped only if the composer is also skipping.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }

            // Throws if items holds something other than a CancellationReasonModel.
            val reason = items.get(
                index
            ) as CancellationReasonModel

            // Every startReplaceGroup must be matched by endReplaceGroup on the same path, or the
            // slot table is corrupted.
            composer.startReplaceGroup(113965887)

            Column {
                PlexCell(
                    modifier = Modifier.clickable(
                        onClick = CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x1(
                            onReasonSelected,
                            reason,
                            activity,
                            onDismiss
                        )
                    ),
                    contentPadding = PaddingValues(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(), vertical = ViaDesignSystemTheme.dimensions.verticalPadding()),
                    content = rememberComposableLambda(-957995543, true, CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x2(reason)),
                )

                // The divider sits in its own group because it appears or disappears depending on
                // index, keeping the slots after it aligned.
                composer.startReplaceGroup(-1539256253)

                // Divider between reasons, none after the last one
                if (index < reasons.size - 1) {
                    Box(
                        modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding())
                    ) {
                        PlexDivider()
                    }
                }

                composer.endReplaceGroup()
            }

            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
