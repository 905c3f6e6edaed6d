/*
 * Wraps a modal drawer screen as a composable lambda that renders a new ModalDrawerContent for
 * that screen inside the block passed to the screen's WithScope.
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda

internal class MainDrawerModalDrawerClosure(
    private val screen: DrawerScreen.Modal,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        screen.WithScope { ModalDrawerContent(screen)() }
    }
}
