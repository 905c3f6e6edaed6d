package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * Carries the purchased tickets. The uuid is forwarded to BaseResponse, and the list may be null.
 */
class PurchaseTicketsResponse (
    @JsonProperty("uuid")
    val uuid: String?,

    @JsonProperty("tickets")
    val tickets: List<PurchasedTicket>?,
): BaseResponse(uuid)
