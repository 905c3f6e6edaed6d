/*
 * Wraps an optional composable button as content for an animated-visibility block, ignoring the
 * scope it is given.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class BookingFlowDrawerBookingFlowDrawerContentClosure3x2(
    private val button: (@Composable () -> Unit)?
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null button renders nothing.
        button?.invoke()
    }
}
