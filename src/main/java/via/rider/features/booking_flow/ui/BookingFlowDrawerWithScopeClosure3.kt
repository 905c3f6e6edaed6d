/*
 * Composes the given content, passing it the interaction source that the drawer's
 * rememberInteractionSource returns.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable

internal class BookingFlowDrawerWithScopeClosure3(
    private val content: @Composable (
        interactionSource: MutableInteractionSource,
    ) -> Unit,
    private val drawer: BookingFlowDrawer
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The drawer is asked for the source on each composition.
        content(
            drawer.rememberInteractionSource(),
        )
    }
}
