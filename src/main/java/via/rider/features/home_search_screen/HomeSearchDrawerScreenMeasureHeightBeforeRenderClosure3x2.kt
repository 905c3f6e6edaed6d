/*
 * Composable lambda wrapper that renders the captured content as is, adding nothing around it.
 */
package via.rider.features.home_search_screen

import androidx.compose.runtime.Composable

internal class HomeSearchDrawerScreenMeasureHeightBeforeRenderClosure3x2(
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
