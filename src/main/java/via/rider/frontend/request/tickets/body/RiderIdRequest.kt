/*
 * Request body that names one rider by id; the identity, city and client fields are handed to
 * BaseRequest2.
 */
package via.rider.frontend.request.tickets.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

/**
 * riderId is a nullable Long, so an absent rider_id key gives null.
 */
class RiderIdRequest @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @JsonProperty("rider_id") @get:JsonProperty("rider_id") val riderId: Long?,
) : BaseRequest2(whoAmI, cityId, clientDetails)
