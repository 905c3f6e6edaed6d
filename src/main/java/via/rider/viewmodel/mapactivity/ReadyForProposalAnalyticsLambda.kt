/*
 * Turns an origin/destination pair into one RequestRideLog event and tracks it. A null side, or a
 * side whose source or location type is null, is logged with the NotAvailable values instead, and
 * a null side also leaves its coordinates null.
 */
package via.rider.viewmodel.mapactivity

import via.rider.analytics.logs.trip.RequestRideLog
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Logs a request-ride analytics event for the given origin and destination selections.
 */
internal class ReadyForProposalAnalyticsLambda {
    suspend operator fun invoke(pair: Pair<UserLocationSelection?, UserLocationSelection?>) {
        val originData = pair.first
        val destinationData = pair.second
        // isFromDeeplink is fixed to false, and each invocation tracks exactly one event.
        RequestRideLog(
            isFromDeeplink = false,
            viaOriginLatLng = originData?.latLng,
            pickupSelectionOption = originData?.source ?: SearchSource.NotAvailable,
            pickupSelectionType = originData?.locationType ?: LocationSource2.NotAvailable,
            viaDestinationLatLng = destinationData?.latLng,
            dropOffSelectionOption = destinationData?.source ?: SearchSource.NotAvailable,
            dropOffSelectionType = destinationData?.locationType ?: LocationSource2.NotAvailable,
        ).track()
    }
}
