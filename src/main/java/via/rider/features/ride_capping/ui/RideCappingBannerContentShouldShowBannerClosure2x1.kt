/*
 * Decides whether the banner shows, which it does only while the shared padding value is above 0f.
 */
package via.rider.features.ride_capping.ui

import androidx.compose.runtime.State

internal class RideCappingBannerContentShouldShowBannerClosure2x1(
    private val bannerPaddingStateValue: State<Float>
) : () -> Boolean {
    override fun invoke(): Boolean = bannerPaddingStateValue.value > 0f
}
