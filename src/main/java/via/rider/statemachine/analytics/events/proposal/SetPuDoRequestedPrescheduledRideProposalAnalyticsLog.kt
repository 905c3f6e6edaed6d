/*
 * Builds the consent-aware analytics event for a requested ride once both pickup and drop-off are
 * set. It is created with the OPERATIONAL consent type. All parameters are gathered in the
 * constructor from the passed location, request details, selection sources and favorite types,
 * plus any accumulated parameters. The session tracker supplies the request id and is then reset.
 */
package via.rider.statemachine.analytics.events.proposal

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.analytics.SessionTracker
import via.rider.features.analytics.TrackerProvider
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.repository.RideScheduleRepository
import via.sdk.consentmanager.ConsentType

class SetPuDoRequestedPrescheduledRideProposalAnalyticsLog(
    private val responseUuid: String?,
    private val nPassengers: Int?,
    private val analyticsRideLocation: AnalyticsRideLocation,
    private val analyticsRideRequestDetails: AnalyticsRideRequestDetails,
    private val pickupSelectionOption: SearchSource,
    private val dropOffSelectionOption: SearchSource,
    private val pickupSelectionType: LocationSource2,
    private val dropOffSelectionType: LocationSource2,
    private val pickupFavoriteType: Int,
    private val dropOffFavoriteType: Int,
    accumulatedAnalyticsParams: Map<String, String>) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    /**
     * Taken from the tracker entry point when the object is built, and used only inside init.
     */
    private val analyticsLog: SessionTracker = TrackerProvider.getEntryPoint().tracker

    init {
        // Accumulated parameters go in first, so any key also set below is overwritten by the
        // newer value.
        parameters.putAll(accumulatedAnalyticsParams)
        // An anonymous HashMap subclass whose init block fills itself, so it is filled before
        // putAll copies it.
        parameters.putAll(object : java.util.HashMap<String, String>() {
            init {

                // uuid is omitted entirely when responseUuid is null.
                responseUuid?.let {
                    put("uuid", it)
                }

                // Read before the tracker is reset at the end of init; moving the reset earlier
                // would lose the current request id.
                put("request_id", analyticsLog.requestId ?: "N/A")
                // A null count becomes "N/A"; for example, 3 passengers becomes "3".
                put("n_passengers", (nPassengers ?: "N/A").toString())
                // Depends on the global schedule repository, not on the constructor arguments.
                put("booking_type", if (RideScheduleRepository.getInstance().hasRideSchedule())
                    "prebook" else "asap")
                put("pickup_selection_option", pickupSelectionOption.analyticsName)
                put("dropoff_selection_option", dropOffSelectionOption.analyticsName)
                put("pickup_selection_type", pickupSelectionType.analyticsName)
                put("dropoff_selection_type", dropOffSelectionType.analyticsName)
                // Favorite types are passed as ints and turned into label strings here.
                put("pickup_favorite_label", FavoriteTypeLabels.toLabel(pickupFavoriteType))
                put("dropoff_favorite_label", FavoriteTypeLabels.toLabel(dropOffFavoriteType))
                put("is_taxi_only", analyticsRideRequestDetails.isStOnly)
                put("is_generated_by_deeplink", analyticsRideRequestDetails.requestThroughDeeplink)
                put("source", analyticsRideRequestDetails.source)
                //Destination
                put("destination_address", stringOrNull(analyticsRideLocation.doAddress))
                put("destination_lat", analyticsRideLocation.doLatitude)
                put("destination_long", analyticsRideLocation.doLongitude)
                put("destination_polygon_id", analyticsRideLocation.destinationPolygonId)
                //Origin
                put("origin_address", stringOrNull(analyticsRideLocation.puAddress))
                put("origin_lat", analyticsRideLocation.puLatitude)
                put("origin_long", analyticsRideLocation.puLongitude)
                put("origin_polygon_id", analyticsRideLocation.originPolygonId)

                put("set_pickup_flow_type", analyticsRideRequestDetails.setPuFlowType)
                put("google_location_type", analyticsRideRequestDetails.googleLocationType)
            }
        })
        // Clears the tracker's session data once its request id has been copied into the
        // parameters.
        analyticsLog.reset()
    }

    override fun getName(): String = "requested ride - set pickup and drop off"

    /**
     * Reported as a Transaction event.
     */
    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
