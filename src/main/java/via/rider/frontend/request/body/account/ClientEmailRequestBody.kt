/*
 * Extends the shared BaseRequest2 fields with one nullable email that the client supplies.
 */
package via.rider.frontend.request.body.account

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

class ClientEmailRequestBody(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_side_email") @get:JsonProperty("client_side_email") val email: String?,
    @JsonProperty("client_details") clientDetails: ClientInfo?
): BaseRequest2(whoAmI, cityId, clientDetails)
