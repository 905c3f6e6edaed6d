/*
 * Hides a progress circle's semantics node from accessibility services.
 */
package via.rider.features.ride_capping.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

internal object RideCappingBannerRideCappingProgressCircleClosure1x2 : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The opt-in is needed because invisibleToUser is an experimental Compose UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.invisibleToUser()
    }
}
