/*
 * Wraps the agreements list and an error message from the "error_message" JSON key; both may be
 * null.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty

data class AgreementsConfigurations(
    @JsonProperty("error_message") val error: String?,
    @JsonProperty("agreements") val agreementsList: List<AgreementDetails>?
)
