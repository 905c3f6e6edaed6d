package via.rider.activities.multileg

import java.util.Collections
import via.rider.ViaRiderApplication
import via.rider.eventbus.event.RouteDisplayEvent
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.response.MultilegProposalResponse

internal class TripDetailsViewModelLoadLegsTripRouteUIModelClosure(
    private val model: TripDetailsViewModel,
    private val currentRideDetails: RideDetails,
    private val shouldShowViaLegArc: Boolean,
) : (MultilegProposalResponse) -> Unit {
    override fun invoke(response: MultilegProposalResponse) {
        model.imLateState.value = model.imLateDataObjectMapper.toBookedProposal(response)
        response.legs?.let { legs ->
            val updatedLegs = with(model) { legs.updateLegEtaTimes(currentRideDetails) }
            val eventBus = ViaRiderApplication.getInstance().getEventBus()
            // The legs are wrapped read-only before posting, so subscribers cannot modify the
            // posted list.
            eventBus.post(
                RouteDisplayEvent(
                    true,
                    Collections.unmodifiableList(updatedLegs),
                    shouldShowViaLegArc,
                )
            )
        }
    }
}
