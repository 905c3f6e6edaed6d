package via.rider.analytics.logs.support

import via.rider.analytics.ConsentAwareAnalyticsLog

class ContactSupportActionClick(
    origin: String?,
    contactSupportActionType: String,
    subServiceName: String?,
    isDefault: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "contact_support_action_click"
    init {
        parameters.apply {
            put("origin", origin)
            put("contact_support_action_type", contactSupportActionType)
            // Only the sub-service name goes through stringOrNull; origin and isDefault are stored
            // unchanged even when null.
            put("sub_service_name", stringOrNull(subServiceName))
            put("is_default", isDefault)
        }
    }
}
