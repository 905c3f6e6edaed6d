/*
 * Request body for a proposal's tickets, read from and written to JSON under snake_case keys; the
 * identity, city and client fields go to BaseRequest2 and the rest stay here.
 */
package via.rider.frontend.request.tickets.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.request.body.BaseRequest2

/**
 * Every parameter is nullable, so a body that lacks any of these keys still deserializes, and the
 * getter annotations keep the written names equal to the read keys.
 */
class ProposalTicketsRequest @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @JsonProperty("proposal_id") @get:JsonProperty("proposal_id") val proposalID: String?,
    @JsonProperty("nonce_details") @get:JsonProperty("nonce_details") val nonceDetails: NonceDetails?,
    @JsonProperty("tickets") @get:JsonProperty("tickets") val tickets: Map<String, Int>?,
) : BaseRequest2(whoAmI, cityId, clientDetails)
