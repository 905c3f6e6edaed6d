/*
 * Maps an origin selection to its latLng, for use where a function from selection to coordinates
 * is expected.
 */
package via.rider.viewmodel.mapactivity

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

internal object MapActivityViewModelNotifyAnalyticsOnOriginReadyForProposalClosure1x2 : (UserLocationSelection) -> ViaLatLng {
    override fun invoke(origin: UserLocationSelection): ViaLatLng = origin.latLng
}
