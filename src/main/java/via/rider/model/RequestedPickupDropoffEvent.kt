/*
 * Builds analytics parameters for the rider's chosen pickup and dropoff, reading the map activity
 * controller's current selections each time getAnalyticsParameters runs. One instance is
 * registered under a single key for two proposal analytics logs. getOrCreate reads it back from
 * the first of those logs, so a flow start time or dropoff suggestion position set on the stored
 * instance appears when parameters are built.
 */
package via.rider.model

import java.io.Serializable
import via.rider.AppEntryPoint
import via.rider.statemachine.analytics.events.proposal.ProposalEventAnalyticsLog
import via.rider.statemachine.analytics.events.proposal.SetPuDoRequestedPrescheduledRideProposalAnalyticsLog
import via.statemachine.analytics.AnalyticsContext
import via.statemachine.analytics.IAnalyticsParameterHolder

class RequestedPickupDropoffEvent : IAnalyticsParameterHolder, Serializable {

    /**
     * Stays zero until setFlowStartTs is called, and is written as-is to flow_start_ts.
     */
    private var flowStartTs: Long = 0
    /**
     * -1 means no position was recorded. The value is only reported when the dropoff came from a
     * list.
     */
    private var dropoffSuggestionListPosition: Int = -1


    override fun getAnalyticsParameters(): HashMap<String, String> {
        val map = mutableMapOf<String, String>()

        val mapActivityController = AppEntryPoint.getInstance().getMapActivityController()
        // If either selection is null, an empty map is returned and none of the keys below are
        // written.
        val originSelection = mapActivityController.originSelection ?: return HashMap(map)
        val destinationSelection = mapActivityController.destinationSelection ?: return HashMap(map)

        map["flow_start_ts"] = flowStartTs.toString()

        val pickupSearchOption = originSelection.source.analyticsName
        val dropoffSearchOption = destinationSelection.source.analyticsName
        // A favorite label is derived only when locationType is a Favorites entry; for any other
        // type toLabel receives null.
        val pickupFavoriteType = FavoriteTypeLabels.toLabel((originSelection.locationType as? LocationSource2.Favorites)?.type)
        val dropoffFavoriteType = FavoriteTypeLabels.toLabel((destinationSelection.locationType as? LocationSource2.Favorites)?.type)

        map["pickup_selection_option"] = pickupSearchOption
        map["dropoff_selection_option"] = dropoffSearchOption

        // For example, selectDropoffSuggestion(3) with a list-sourced dropoff gives
        // suggestion_screen_position "3"; other sources omit the key.
        if(destinationSelection.source == SearchSource.FromList){
            map["suggestion_screen_position"] = dropoffSuggestionListPosition.toString()
        }

        map["pickup_favorite_label"] = pickupFavoriteType
        map["dropoff_favorite_label"] = dropoffFavoriteType
        // A missing address is logged as "N/A" rather than leaving the key out.
        map["origin_address"] = originSelection.address?.getProposalAddress() ?: "N/A"
        map["origin_lat"] = originSelection.latLng.getLat().toString()
        map["origin_long"] = originSelection.latLng.getLng().toString()
        map["destination_address"] = destinationSelection.address?.getProposalAddress() ?: "N/A"
        map["destination_lat"] = destinationSelection.latLng.getLat().toString()
        map["destination_long"] = destinationSelection.latLng.getLng().toString()
        // These repeat the values written under the *_selection_option keys, so both key names
        // carry the same source name.
        map["dropoff_selection_type"] = destinationSelection.source.analyticsName
        map["pickup_selection_type"] = originSelection.source.analyticsName

        // A polygon id is added only when resolution, resolved polygon and polygon are all
        // non-null; otherwise the key is absent.
        originSelection.locationResolution?.resolvedPolygon?.polygon?.let {
            map.put("origin_polygon_id", it.id.toString())
        }

        destinationSelection.locationResolution?.resolvedPolygon?.polygon?.let {
            map.put("destination_polygon_id", it.id.toString())
        }

        return HashMap(map)
    }

    /**
     * Registers this same instance under one key for both logs, so setter calls made afterward are
     * seen by both.
     */
    fun pushToAnalyticsContext() {
        val instance = AnalyticsContext.getInstance()
        instance.addComplexParameterToLog(ProposalEventAnalyticsLog::class.java, REQUESTED_PICKUP_DROPOFF_EVENT_KEY, this)
        instance.addComplexParameterToLog(SetPuDoRequestedPrescheduledRideProposalAnalyticsLog::class.java, REQUESTED_PICKUP_DROPOFF_EVENT_KEY, this)
    }

    fun selectDropoffSuggestion(position: Int) {
        dropoffSuggestionListPosition = position
    }

    fun setFlowStartTs(flowStartTs: Long) {
        this.flowStartTs = flowStartTs
    }

    companion object {
        const val REQUESTED_PICKUP_DROPOFF_EVENT_KEY = "RequestedPickupDropoffEvent"

        /**
         * Returns the event stored in the analytics context, or a new one if none is stored.
         */
        fun getOrCreate(): RequestedPickupDropoffEvent {
            // Only the ProposalEventAnalyticsLog slot is checked, and a newly created instance is
            // not stored until pushToAnalyticsContext is called.
            val event = AnalyticsContext.getInstance().getComplexParameterForAnalyticsLog(
                ProposalEventAnalyticsLog::class.java,
                REQUESTED_PICKUP_DROPOFF_EVENT_KEY
            ) as RequestedPickupDropoffEvent?
            return event ?: RequestedPickupDropoffEvent()
        }
    }

}
