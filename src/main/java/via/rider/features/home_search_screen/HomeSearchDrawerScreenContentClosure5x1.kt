/*
 * Callback that stores each reported integer as the bottom padding, replacing the previous value.
 */
package via.rider.features.home_search_screen

import androidx.compose.runtime.MutableIntState

internal class HomeSearchDrawerScreenContentClosure5x1(
    private val bottomPadding: MutableIntState
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        bottomPadding.intValue = value
    }
}
