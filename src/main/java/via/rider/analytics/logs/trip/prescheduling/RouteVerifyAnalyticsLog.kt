/*
 * Builds the polygon-blocker route-verify abort event from the pickup and dropoff points, their
 * addresses and the current city, under the operational consent set.
 */
package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.repository.repository.RepositoriesContainer
import via.sdk.consentmanager.ConsentType

class RouteVerifyAnalyticsLog(origin: ViaLatLng?,
                              originAddress: AddressEntity?,
                              destination: ViaLatLng?,
                              destinationAddress: AddressEntity?) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName(): String {
        return "abort route verify - polygon blocker"
    }

    init {
        parameters["pickup"] = origin?.toQuery().orEmpty()
        // Takes the first non-null of proposalAddress, fullAddress and shortName; a null entity,
        // or one with all three fields null, gives an empty string.
        parameters["origin_address"] = originAddress?.let { it.proposalAddress ?: it.fullAddress ?: it.shortName } ?: ""
        parameters["dropoff"] = destination?.toQuery().orEmpty()
        parameters["destination_address"] = destinationAddress?.let { it.proposalAddress ?: it.fullAddress ?: it.shortName } ?: ""
        // Empty when the city repository or its city id is null.
        parameters["city_id"] = RepositoriesContainer.getInstance().cityRepository?.getCityId()?.toString() ?: ""
    }
}
