/*
 * Captures the origin, destination, polygons, passenger count, city and ride credit of a ride
 * proposal and flattens them into a string map for analytics. The nested factory builds an
 * instance from the user's location selections. It looks up the pickup polygon for the origin,
 * keeps only manually selected polygons from each selection's resolution, and reads the city id
 * and ride credit at creation time. toMap then turns each value into text and derives a request
 * type from the polygons and the destination.
 */
package via.rider.statemachine.analytics.events.proposal

import com.google.maps.android.PolyUtil
import via.rider.features.city.CityManager
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.viewmodel.mapactivity.entities.PolygonResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

data class ProposalAnalyticsEvent(
    private val originLatLng: ViaLatLng?,
    private val originManuallySelectedPolygon: ServicePolygon?,
    private val destinationLatLng: ViaLatLng?,
    private val destinationManuallySelectedPolygon: ServicePolygon?,
    private val pickupPolygon: ServicePolygon?,
    private val passengerCount: Int,
    private val cityId: Long,
    private val remainingRideCredit: Double?
) {
    /**
     * Picks one label by fixed priority: an origin manual polygon flagged
     * isManualWhitelistSelection wins even when the destination is also flagged, then the
     * destination flag, then whether the destination lies inside the pickup polygon.
     */
    private fun classifyRequestType(pickupPolygon: ServicePolygon?): String {
        val fromAirport = originManuallySelectedPolygon?.isManualWhitelistSelection == true
        val toAirport = destinationManuallySelectedPolygon?.isManualWhitelistSelection == true
        // inCity stays null, and so falls through to "Other", when either the pickup polygon or
        // the destination is missing.
        val inCity = pickupPolygon?.let { polygon ->
            destinationLatLng?.let {
                // Passing false tests the point against straight edges between the vertices rather
                // than geodesic ones.
                PolyUtil.containsLocation(
                    it.googleStyleLatLng,
                    polygon.latLngList,
                    false
                )
            }
        }

        return when {
            fromAirport -> "From airport"
            toAirport -> "To airport"
            inCity == true -> "In city"
            else -> "Other"
        }
    }

    /**
     * Null coordinates and credit become the text "null" because toString is called on a nullable
     * value; passengerCount and cityId are always numbers.
     */
    fun toMap(): Map<String, String> = mapOf(
        "origin_lat" to originLatLng?.lat.toString(),
        "origin_long" to originLatLng?.lng.toString(),
        "destination_lat" to destinationLatLng?.lat.toString(),
        "destination_long" to destinationLatLng?.lng.toString(),
        "n_passengers" to passengerCount.toString(),
        "request_type" to classifyRequestType(pickupPolygon),
        "city_id" to cityId.toString(),
        "credit_remaining" to remainingRideCredit.toString()
    )

    /**
     * Lists all eight constructor values, including the polygons that toMap reduces to
     * request_type.
     */
    override fun toString(): String =
        "CommonProposalAnalyticsData(originLatLng=$originLatLng, originManuallySelectedPolygon=$originManuallySelectedPolygon" +
            ", destinationLatLng=$destinationLatLng, destinationManuallySelectedPolygon=$destinationManuallySelectedPolygon" +
            ", pickupPolygon=$pickupPolygon, passengerCount=$passengerCount, cityId=$cityId" +
            ", remainingRideCredit=$remainingRideCredit)"

    object ProposalAnalyticsEventFactory {
        fun create(
            originSelection: UserLocationSelection?,
            destinationSelection: UserLocationSelection?,
            riderAccount: RiderAccount,
            cityRepository: CityManager,
            getPolygonByLocation: PolygonForLocationFinder,
            passengerCount: Int
        ): ProposalAnalyticsEvent {

            val originLatLng = originSelection?.latLng
            // The pickup polygon comes from the origin point only; with no origin the finder
            // receives null.
            val pickupPolygon = getPolygonByLocation(originLatLng?.toGeoPointFromViaLatLng(), true)
            // Only a ResolvedManualSelectionPolygon resolution supplies a polygon; any other
            // resolution, or none, leaves these null, so the airport labels are never chosen.
            val originManuallySelectedPolygon = (
                    originSelection?.locationResolution?.resolvedPolygon as? PolygonResolution.ResolvedManualSelectionPolygon
                    )?.polygon
            val destinationManuallySelectedPolygon = (
                    destinationSelection?.locationResolution?.resolvedPolygon as? PolygonResolution.ResolvedManualSelectionPolygon
                    )?.polygon

            return ProposalAnalyticsEvent(
                originLatLng = originLatLng,
                originManuallySelectedPolygon = originManuallySelectedPolygon,
                destinationLatLng = destinationSelection?.latLng,
                destinationManuallySelectedPolygon = destinationManuallySelectedPolygon,
                pickupPolygon = pickupPolygon,
                passengerCount = passengerCount,
                cityId = cityRepository.getCityId(),
                remainingRideCredit = riderAccount.accountBalance.balanceRideCredit
            )
        }
    }
}
