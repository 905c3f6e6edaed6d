/*
 * Jackson fills this data class from the uuid, ticket_data_list, title, sub_title and two message
 * keys, with every field nullable, and passes the uuid to BaseResponse.
 */
package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.tickets.TicketLink
import via.rider.infra.frontend.response.BaseResponse

/**
 * ticketsSubTitle is the only var, so it alone can be reassigned after parsing.
 */
data class GetTicketsResponse(
    @JsonProperty("uuid")
    val uuid: String?,

    @JsonProperty("ticket_data_list")
    val ticketsList: List<TicketLink>?,

    @JsonProperty("title")
    val ticketsTitle: String?,

    @JsonProperty("sub_title")
    var ticketsSubTitle: String?,

    @JsonProperty("no_ticket_message")
    val noTicketsMessage: String?,

    @JsonProperty("load_ticket_failed_message")
    val ticketLoadingErrorMessage: String?,
) : BaseResponse(uuid)
