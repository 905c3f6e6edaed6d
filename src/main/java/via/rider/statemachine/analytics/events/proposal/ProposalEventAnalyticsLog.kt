/*
 * Fills in the analytics parameters for the event that leaves the proposal state, then names it as
 * the ride request with pickup and drop-off set and types it as an mParticle transaction. Origin
 * and destination come from the shared map activity controller at logging time. Deeplink and
 * favorite-suggestion data come from the previous state's proposal payload. Each location is
 * reported as an address, coordinates and a service polygon id found through one polygon finder
 * held by the log. Shared booking-flow parameters from buildParams are appended after the
 * proposal-specific ones.
 */
package via.rider.statemachine.analytics.events.proposal

import com.mparticle.MParticle
import via.rider.AppEntryPoint
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.frontend.entity.google.Geometry
import via.rider.model.SuggestionType
import via.rider.statemachine.analytics.BookingFlowAnalytics
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog

class ProposalEventAnalyticsLog : EventAnalyticsLog<Event<*>>(), BookingFlowAnalytics {

    /**
     * Created once per log instance and reused for both the origin and destination lookups.
     */
    private val polygonUseCase =
        PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    override fun addAnalyticsParams(
        previousState: State<*>,
        event: Event<*>
    ) {
        // Selections are read from the controller when the event is logged, not from the event
        // payload, so they reflect whatever the controller holds at that moment.
        val mapActivityController = AppEntryPoint.getInstance().getMapActivityController()
        val originSelection = mapActivityController.originSelection
        val destinationSelection = mapActivityController.destinationSelection

        // Nothing is added unless the event has a payload and the previous state is a
        // ProposalState carrying a ProposalStatePayload.
        event.payload?.let { _ ->
            ((previousState as? ProposalState)
                ?.payload as? ProposalStatePayload)
                ?.let { proposalState ->

                    addParameter("is_generated_by_deeplink", if (proposalState.proposalDeeplink != null) "True" else "False")


                    addParameter("destination_address", destinationSelection?.address?.getProposalAddress())
                    addParameter("destination_lat", destinationSelection?.latLng?.lat.toString())
                    addParameter("destination_long", destinationSelection?.latLng?.lng.toString())

                    // Falls back to "-1" when the destination is missing or the finder returns no
                    // polygon for it.
                    val destinationPolygonId = polygonUseCase(destinationSelection?.latLng?.polygonStyleLatLng, true)?.id?.toString() ?: "-1"
                    addParameter("destination_polygon_id", destinationPolygonId)

                    // Only favorite suggestions get a real label. For example, a favorite of type
                    // 1 gives "Work", while any other suggestion type, or an unknown favorite
                    // type, gives "N/A".
                    val dropOffFavoriteLabel = when {
                        SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == proposalState.corePayload?.selectedDestinationSuggestion?.suggestionType -> {
                            when (proposalState.corePayload?.selectedDestinationSuggestion?.serializableFavorite?.type) {
                                0 -> "Other"
                                1 -> "Work"
                                2 -> "Home"
                                else -> "N/A"
                            }
                        }
                        else -> "N/A"
                    }
                    addParameter("dropoff_favorite_label", dropOffFavoriteLabel)

                    // Always reported as the string "true".
                    val lpAbDropOffETAEnabled = "true"
                    addParameter("lp_ab_dropoff_eta_enabled", lpAbDropOffETAEnabled)

                    addParameter("origin_address", originSelection?.address?.getProposalAddress())
                    addParameter("origin_lat", originSelection?.latLng?.lat.toString())
                    addParameter("origin_long", originSelection?.latLng?.lng.toString())

                    // Uses the same lookup flag and "-1" fallback as the first destination lookup.
                    val originPolygonId = polygonUseCase(originSelection?.latLng?.polygonStyleLatLng, true)?.id?.toString() ?: "-1"
                    addParameter("origin_polygon_id", originPolygonId)

                    //Available Values:
                    //1. Home
                    //2. Work
                    //3. Other
                    //4. N/A
                    val pickupFavoriteLabel = when {
                        // Applies the same type-to-label mapping as the drop-off label, but to the
                        // selected origin suggestion.
                        SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == proposalState.corePayload?.selectedOriginSuggestion?.suggestionType -> {
                            when (proposalState.corePayload?.selectedOriginSuggestion?.serializableFavorite?.type) {
                                0 -> "Other"
                                1 -> "Work"
                                2 -> "Home"
                                else -> "N/A"
                            }
                        }
                        else -> "N/A"
                    }
                    addParameter("pickup_favorite_label", pickupFavoriteLabel)

                    // A second destination polygon lookup replaces the id set above when it finds a polygon
                    destinationSelection?.latLng?.let {
                        // This lookup passes false instead of true; when it returns null, the id
                        // set earlier, possibly "-1", stays in place.
                        val dropoffPolygon = polygonUseCase(it.polygonStyleLatLng, false)
                        dropoffPolygon?.let { polygon ->
                            addParameter("destination_polygon_id", polygon.id.toString())
                        }
                    }

                    // Defaults to APPROXIMATE when there is no destination address or the address
                    // has no location type.
                    val locationType = destinationSelection?.address?.locationType ?: Geometry.GoogleLocationType.APPROXIMATE
                    addParameter("google_location_type", locationType.name)

                    // Added last, after every proposal parameter above.
                    buildParams().forEach { (key, value) -> addParameter(key, value) }
                }
        }
    }

    /**
     * The name is fixed and does not depend on the state or event passed in.
     */
    override fun getName(previousState: State<*>, event: Event<*>): String =
        "requested ride - set pickup and drop off"

    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
