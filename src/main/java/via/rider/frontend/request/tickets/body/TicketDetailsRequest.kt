/*
 * Request body sending scanned ticket details, built by Jackson through the annotated constructor,
 * with the shared fields passed to BaseRequest2.
 */
package via.rider.frontend.request.tickets.body

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.tickets.ScanTicketDetails
import via.rider.frontend.request.body.BaseRequest2

/**
 * Unlike the other fields, ticketsDetails is non-nullable, so a built instance always holds a
 * list, which may be empty.
 */
class TicketDetailsRequest @JsonCreator constructor(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @JsonProperty("ticket_details") @get:JsonProperty("ticket_details") val ticketsDetails: List<ScanTicketDetails>,
) : BaseRequest2(whoAmI, cityId, clientDetails)
