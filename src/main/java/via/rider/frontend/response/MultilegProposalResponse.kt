/*
 * Holds a multi-leg trip proposal as a data class whose constructor parameters Jackson binds to
 * snake_case JSON keys, with the uuid also passed up to the BaseResponse constructor.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.directions.CallToAction
import via.rider.frontend.entity.directions.FooterBanner
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.directions.MultiLegHeader
import via.rider.frontend.entity.directions.TripPrice
import via.rider.infra.frontend.response.BaseResponse

/**
 * Every property is nullable, so callers must null-check each one before use; the Kotlin name
 * tripPrice is singular even though it holds the list under the trip_prices key.
 */
data class MultilegProposalResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("scheduled_header") val scheduledHeader: MultiLegHeader?,
    @JsonProperty("eta_header") val etaHeader: MultiLegHeader?,
    @JsonProperty("duration_header") val durationHeader: MultiLegHeader?,
    @JsonProperty("requested_pickup_title") val requestedPickupTitle: String?,
    @JsonProperty("requested_dropoff_title") val requestedDropoffTitle: String?,
    @JsonProperty("call_to_action") val callToAction: CallToAction?,
    @JsonProperty("footer_banner") val footerBanner: FooterBanner?,
    @JsonProperty("legs") val legs: List<MultiLeg>?,
    @JsonProperty("trip_prices") val tripPrice: List<TripPrice>?,
    @JsonProperty("disclaimer") val disclaimer: String?,
    @JsonProperty("ride_id") val rideId: Long?,
    @JsonProperty("can_show_route") val canShowRoute: Boolean?
) : BaseResponse(uuid)
