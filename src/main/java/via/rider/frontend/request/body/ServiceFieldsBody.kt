/*
 * Request body asking for service fields. Along with the shared identity, city and client fields,
 * it sends should_include_sub_service_info and a list of field names under the "field" key.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo

class ServiceFieldsBody @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @JsonInclude(JsonInclude.Include.NON_NULL) @param:JsonProperty("should_include_sub_service_info")
        @get:JsonProperty("should_include_sub_service_info")
        val shouldIncludeSubServiceInfo: Boolean,
    @param:JsonProperty(PARAM_ACCOUNT_FIELD) @get:JsonProperty(PARAM_ACCOUNT_FIELD) val field: List<String> = listOf(CONSTRAINTS_FIELD_VALUE),
) : BaseRequest2(whoAmI, cityId, clientDetails) {
    /**
     * The key name stays private, while the constraints value is public so other code can pass or
     * compare it.
     */
    companion object {
        private const val PARAM_ACCOUNT_FIELD: String = "field"
        const val CONSTRAINTS_FIELD_VALUE: String = "constraints"
    }
}
