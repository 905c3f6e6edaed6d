/*
 * Column-scope slot for the modal drawer that renders the screen's Content; the ColumnScope
 * receiver is not passed on to it.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class ModalDrawerContentSlot(
    private val screen: DrawerScreen.Modal,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        screen.Content()
    }
}
