/*
 * Body for initializing a payment provider. It carries the provider name and optional client data,
 * plus the identity, city and client-details fields held by BaseRequest2.
 */
package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2

class InitPaymentProviderBody(
    @JsonProperty("payment_provider") val paymentProvider: String,
    @JsonProperty("client_data") val clientData: EmailRequestBody?,
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long,
    @JsonProperty("client_details") clientDetails: ClientInfo)
    : BaseRequest2(whoAmI,
                  cityId,
                  clientDetails)
