/*
 * Reports the expanded type the drawer is heading to, taken from the swipeable state, or null when
 * there is no swipeable state.
 */
package via.rider.features.home_search_screen

import androidx.compose.material.SwipeableState

import com.pelvevan.design_system.atom.ExpandedType

internal class HomeSearchDrawerScreenHeaderTargetStateClosure1x2x1(private val swipeableState: SwipeableState<ExpandedType>?) :
    () -> ExpandedType? {
    override fun invoke(): ExpandedType? = swipeableState?.targetValue
}
