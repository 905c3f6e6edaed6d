/*
 * Request body that asks for a rider's concessions: the shared BaseRequest2 fields plus a nullable
 * rider id, written as rider_id when serialized.
 */
package via.rider.frontend.request.body.concessions

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

class GetConcessionsRequestBody @JsonCreator constructor(
        @JsonProperty("whos_asking") whoAmI: WhoAmI?,
        @JsonProperty("city_id") cityId: Long?,
        @JsonProperty("client_details") clientDetails: ClientInfo?,
        @JsonProperty("rider_id") @get:JsonProperty("rider_id") val riderId: Long?) : BaseRequest2(whoAmI, cityId, clientDetails)
