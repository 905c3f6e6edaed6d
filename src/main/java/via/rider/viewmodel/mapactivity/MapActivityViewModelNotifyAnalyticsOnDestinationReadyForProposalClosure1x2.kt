/*
 * Maps a destination selection to its coordinates, returning its latLng as a plain function value.
 */
package via.rider.viewmodel.mapactivity

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

internal object MapActivityViewModelNotifyAnalyticsOnDestinationReadyForProposalClosure1x2 : (UserLocationSelection) -> ViaLatLng {
    override fun invoke(destination: UserLocationSelection): ViaLatLng = destination.latLng
}
