/*
 * Keeps one shared composable lambda that draws EditRideSuccessView.
 */
package via.rider.features.edit_ride_in_wfr

import androidx.compose.runtime.Composable
import via.rider.features.edit_ride_in_wfr.ui.EditRideSuccessView

internal object ComposableSingletonsEditRideInWfrDialog {
    @JvmField
    var editRideSuccessLambda: @Composable () -> Unit = {
        EditRideSuccessView()
    }
}
