/*
 * Holds one piece of agreement description text, mapped from the JSON keys "value" and
 * "font_type".
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty

data class AgreementDescription(@JsonProperty("value") val value:String?,
                                @JsonProperty("font_type") val fontType:String?)
