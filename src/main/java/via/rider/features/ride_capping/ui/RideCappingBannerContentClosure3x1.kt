/*
 * Records in shared state that a layout has been positioned; this callback sets the flag to true
 * and never clears it.
 */
package via.rider.features.ride_capping.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class RideCappingBannerContentClosure3x1(
    private val isPositioned: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        isPositioned.value = true
    }
}
