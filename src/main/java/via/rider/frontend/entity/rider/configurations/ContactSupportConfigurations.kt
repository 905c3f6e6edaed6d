/*
 * Groups a contact support header, its contact items and a list of legal items, each mapped from a
 * JSON key and possibly null.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.support.account.ContactSupportItems
import via.rider.frontend.entity.support.account.ContactSupportLegalItems

data class ContactSupportConfigurations(
        @JsonProperty("header") val header: String?,
        @JsonProperty("contact_support_items") val contactSupportItems: ContactSupportItems?,
        @JsonProperty("legal_items") val legalItems: List<ContactSupportLegalItems>?
)
