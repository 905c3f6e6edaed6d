/*
 * Placement callback that ignores the coordinates and only sets the shared positioned flag to
 * true, never back to false.
 */
package via.rider.features.home_search_screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class HomeSearchDrawerScreenContentClosure6x1(
    private val isPositioned: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") coordinates: LayoutCoordinates) {
        isPositioned.value = true
    }
}
