/*
 * Records one signed agreement as a required agreement_id and a Long signed_ts timestamp, both
 * non-null in the Jackson constructor.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AcceptedAgreement @JsonCreator constructor(
    @JsonProperty("agreement_id") @get:JsonProperty("agreement_id") val agreementId: String,
    @JsonProperty("signed_ts") @get:JsonProperty("signed_ts") val signedTimestamp: Long
) : Serializable
