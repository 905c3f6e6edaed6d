/*
 * Composable lambda that renders a modal drawer screen's Footer, used by ModalDrawerContent as its
 * footer slot.
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class ModalDrawerFooter(
    private val screen: DrawerScreen.Modal,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        screen.Footer()
    }
}
