/*
 * Wraps the client_token string returned when a payment provider is initialized.
 */
package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty

class ClientToken(
    @JsonProperty("client_token") val clientToken: String
)
