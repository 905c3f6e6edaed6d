/*
 * Jackson maps the uuid, validation_status and ticket_details keys here; the uuid also goes to
 * BaseResponse's constructor, and only validationStatus is non-null.
 */
package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.tickets.ScanTicketState
import via.rider.infra.frontend.response.BaseResponse

data class AddExistingTicketResponse(
    @JsonProperty("uuid")
    val uuid: String?,

    @JsonProperty("validation_status")
    val validationStatus: String,

    @JsonProperty("ticket_details")
    val ticketsDetails: ScanTicketState?
) : BaseResponse(uuid)
