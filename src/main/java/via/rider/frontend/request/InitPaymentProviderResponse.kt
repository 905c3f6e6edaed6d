/*
 * Payment-provider init reply: uuid goes to BaseResponse, result holds the ClientToken.
 */
package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

class InitPaymentProviderResponse(
    @JsonProperty("uuid") uuid: String?,
    @JsonProperty("result") val result: ClientToken)
    : BaseResponse(uuid)
