package via.rider.features.extra_passengers.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** The @Composable content lambda of [PassengersDrawerScreen]'s `WithScope`:
 * skips when allowed, otherwise invokes [content] inside trace events. */
internal class PassengersDrawerScreenWithScopeClosure2(
    private val content: @Composable (Composer, Int) -> Unit
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when bits 0b1011 of changed equal 0b0010 and the composer allows skipping.
        if ((changed and 0b1011 == 0b0010) && composer.skipping) {
            // Skipping leaves the content out and emits no trace events for this pass.
            composer.skipToGroupEnd()
            return@invoke
        }

        if (isTraceInProgress()) {
            traceEventStart(
                982698511,
                changed,
                -1,
                "via.rider.features.extra_passengers.ui.PassengersDrawerScreen.WithScope.<anonymous> (PassengersDrawerScreen.kt:77)"
            )
        }

        // Passes 0 as changed, so content gets no stability hints and cannot skip on that basis.
        content(composer, 0)

        // Checked again on exit, so the end event depends on tracing state at that moment.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
