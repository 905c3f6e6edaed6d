/*
 * Composable lambda that renders the given regular drawer screen by calling only its Footer.
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class MainDrawerRegularDrawerClosure1x1x2x5(
    private val regular: DrawerScreen.Regular,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        regular.Footer()
    }
}
