/*
 * Sets a banner's accessibility description from how many rides remain.
 */
package via.rider.features.ride_capping.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class RideCappingBannerBannerUiClosure1x1x1x1x1(
    private val remainingRides: Int,
    private val pluralBannerTitle: String,
    private val bannerTitle: String
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * A count of 3 is read out with the plural title, while 0 or any negative count gets the plain
     * title.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription =
            if (remainingRides > 0) pluralBannerTitle else bannerTitle
    }
}
