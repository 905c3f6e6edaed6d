package via.rider.features.extra_passengers.ui

import androidx.compose.runtime.Composable

/** The @Composable content lambda of [PassengersDrawerScreen]'s `WithScope`: invokes [content]
 * inside the drawer configuration that WithScope provides; the Compose compiler adds the skipping
 * and trace events. */
internal class PassengersDrawerScreenWithScopeClosure2(
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
