/*
 * Request body that turns one concession on or off for a rider: the BaseRequest2 fields, the rider
 * and concession ids, the enable flag and optional input fields, each written under its snake_case
 * key by the getter annotations.
 */
package via.rider.frontend.request.body.concessions

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

/**
 * concessionId and enable are non-null Int and Boolean, so unlike the other fields every instance
 * holds a value for them; inputFields is a nullable list of string-to-string maps.
 */
class SetConcessionRequestBody @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @JsonProperty("rider_id") @get:JsonProperty("rider_id") val riderId: Long?,
    @JsonProperty("concession_id") @get:JsonProperty("concession_id") val concessionId: Int,
    @JsonProperty("enable") @get:JsonProperty("enable") val enable: Boolean,
    @JsonProperty("input_fields") @get:JsonProperty("input_fields") val inputFields: ArrayList<Map<String, String>>?
) : BaseRequest2(whoAmI, cityId, clientDetails)
