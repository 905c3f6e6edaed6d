/*
 * Jackson-mapped body with two optional fields, id and accepted_agreements. Through @JvmOverloads,
 * Java can build it with none, one or both of them.
 */
package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.AppEventAcceptedAgreements

data class AppEventRequestBody @JvmOverloads constructor(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("accepted_agreements") val acceptedAgreements: AppEventAcceptedAgreements? = null)
