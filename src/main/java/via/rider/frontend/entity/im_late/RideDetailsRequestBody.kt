/*
 * Request body for ride details. Identity, city and client info pass to BaseRequest2, while the
 * booking ids stay here as ids.
 */
package via.rider.frontend.entity.im_late

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

class RideDetailsRequestBody(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @get:JsonProperty("booking_ids") @JsonProperty("booking_ids") val ids: List<Long>
) : BaseRequest2(whoAmI, cityId, clientDetails)
