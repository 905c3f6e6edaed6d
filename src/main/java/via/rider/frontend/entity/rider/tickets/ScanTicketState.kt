/*
 * Mutable holder for a ticket id and activation flag, read from JSON.
 */
package via.rider.frontend.entity.rider.tickets

import com.fasterxml.jackson.annotation.JsonProperty

class ScanTicketState {

    @JsonProperty("id")
    var id: String? = ""

    @JsonProperty("activated")
    var activated: Boolean? = false

}
