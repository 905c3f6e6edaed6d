package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * Carries the purchased tickets. The uuid is only forwarded to BaseResponse (a field of its own here
 * would clash with BaseResponse's when the answer is handed to the ticketing page as JSON), and the
 * list may be null.
 */
class PurchaseTicketsResponse (
    @JsonProperty("uuid")
    uuid: String?,

    @JsonProperty("tickets")
    val tickets: List<PurchasedTicket>?,
): BaseResponse(uuid)
