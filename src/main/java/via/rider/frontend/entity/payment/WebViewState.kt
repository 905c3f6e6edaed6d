/*
 * Holds a nullable stage, env and string-map parameters, read from and written to JSON.
 */
package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * extraDetails maps to the extra_params key on both read and write.
 */
class WebViewState @JsonCreator constructor(
    @JsonProperty("stage") @get:JsonProperty("stage") val stage: String?,
    @JsonProperty("env") @get:JsonProperty("env") val env: String?,
    @JsonProperty("extra_params") @get:JsonProperty("extra_params") val extraDetails: Map<String, String>?,
)
