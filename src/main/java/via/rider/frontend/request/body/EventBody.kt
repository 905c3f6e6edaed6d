/*
 * Request body that carries an app event, named by event_type with its details in event_info,
 * alongside the shared identity, city and client fields. Jackson builds it through the annotated
 * constructor and writes it back out through the matching getter names.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.AppEventRequestBody

class EventBody @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @param:JsonProperty("event_type") @get:JsonProperty("event_type")val eventType: String,
    @param:JsonProperty("event_info") @get:JsonProperty("event_info")val eventInfo: AppEventRequestBody
) : BaseRequest2(whoAmI, cityId, clientDetails)
