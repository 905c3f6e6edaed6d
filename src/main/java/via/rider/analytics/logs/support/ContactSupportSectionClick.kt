package via.rider.analytics.logs.support

import via.rider.analytics.ConsentAwareAnalyticsLog

class ContactSupportSectionClick(
    origin: String?,
    contactSupportSectionType: String
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "contact_support_section_click"
    init {
        parameters.apply {
            // Origin may be null and is put without stringOrNull, unlike in LegalLinkClick.
            put("origin", origin)
            put("contact_support_section_type", contactSupportSectionType)
        }
    }
}
