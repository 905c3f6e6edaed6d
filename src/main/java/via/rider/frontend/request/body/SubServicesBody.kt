/*
 * Request body that sends the shared identity, city and client fields plus a caller-chosen list of
 * sub-services.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo

class SubServicesBody @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    private val subServiceForConfiguration: List<String>
) : BaseRequest2(whoAmI, cityId, clientDetails) {

    /**
     * This override returns the constructor list, so the sub_services value written comes from it
     * rather than from the base class.
     */
    @JsonProperty("sub_services")
    override fun getSubServices(): List<String>? = subServiceForConfiguration
}
