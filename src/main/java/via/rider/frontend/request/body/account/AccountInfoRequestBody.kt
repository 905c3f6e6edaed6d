/*
 * Carries only the caller identity, city id and client details, all nullable, straight to
 * BaseRequest2, with the Jackson names whos_asking, city_id and client_details on the constructor
 * parameters.
 */
package via.rider.frontend.request.body.account

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

class AccountInfoRequestBody(
        @JsonProperty("whos_asking") whoAmI: WhoAmI?,
        @JsonProperty("city_id") cityId: Long?,
        @JsonProperty("client_details") clientDetails: ClientInfo?) : BaseRequest2(whoAmI, cityId, clientDetails)
