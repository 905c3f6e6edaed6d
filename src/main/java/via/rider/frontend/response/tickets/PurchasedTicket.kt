/*
 * Holds one ticket's activation_ts value, which Jackson reads as a nullable Float.
 */
package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty

class PurchasedTicket (

    @JsonProperty("activation_ts")
    val activationTimeStamp: Float?,
)
