/*
 * Request body holding only the shared identity, city and client fields, marked as supporting the
 * INTERMODAL_SECOND_LEG feature.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo

class IntermodalSecondLegBody @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    ) : BaseRequest2(whoAmI, cityId, clientDetails) {

    /**
     * This runs on every construction, including one made by Jackson, so each instance starts with
     * that single feature listed.
     */
    init {
        setSupportedFeatures(listOf("INTERMODAL_SECOND_LEG"))
    }
}
