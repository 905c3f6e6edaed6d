/*
 * Describes one agreement read from JSON: its id, title, link and description pieces.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only required has a default, true, which applies when a Kotlin caller leaves that argument out.
 */
data class AgreementDetails(@JsonProperty("id") val id:String?,
                            @JsonProperty("title") val title:String?,
                            @JsonProperty("required") val required:Boolean? = true,
                            @JsonProperty("url") val url:String?,
                            @JsonProperty("description") val agreementDescriptionList:List<AgreementDescription>?)
