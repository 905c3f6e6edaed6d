/*
 * Holds optional nonce details, written to JSON under the nonce_details key.
 */
package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonProperty

data class AccountContext(
    @get:JsonProperty("nonce_details") val nonceDetails: NonceDetails?
)
