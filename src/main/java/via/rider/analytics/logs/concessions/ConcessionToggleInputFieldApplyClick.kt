/*
 * Builds the concessions_toggle_input_field_apply_click event from toggle name and location, plus
 * the required and optional field lists when they are non-empty.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.ConsentAwareAnalyticsLog

class ConcessionToggleInputFieldApplyClick(
    toggleName: String?,
    toggleLocation: String?,
    listRequiredFields: String?,
    listOptionalFields: String?,
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="concessions_toggle_input_field_apply_click"

    init {
        // The init block of an anonymous HashMap subclass runs the puts, and the finished map is
        // then copied into the inherited parameters with a single putAll.
        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("toggle_name", toggleName)
                    put("toggle_location", toggleLocation)
                    listRequiredFields.takeIf { !it.isNullOrEmpty() }?.let {
                        put("list_fields_required", it)
                    }
                    listOptionalFields.takeIf { !it.isNullOrEmpty() }?.let {
                        put("list_fields_optional", it)
                    }
                }
            },
        )
    }
}
