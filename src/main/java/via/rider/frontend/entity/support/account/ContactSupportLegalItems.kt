/*
 * A labelled section with an icon that holds legal links; links is a var and can be reassigned.
 */
package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonProperty

data class ContactSupportLegalItems (
    @JsonProperty("label")
    val label: String?,

    @JsonProperty("icon_url")
    val iconUrl: String?,

    @JsonProperty("links")
    var links: List<ContactSupportLegalItemLinks>?
)
