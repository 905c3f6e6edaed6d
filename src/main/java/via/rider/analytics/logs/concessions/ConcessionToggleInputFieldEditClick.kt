/*
 * Builds the concessions_toggle_input_field_edit_click event. It takes the same arguments and
 * writes the same keys as the apply-click log, differing only in the event name.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.ConsentAwareAnalyticsLog

class ConcessionToggleInputFieldEditClick(
    toggleName: String?,
    toggleLocation: String?,
    listRequiredFields: String?,
    listOptionalFields: String?,
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="concessions_toggle_input_field_edit_click"

    init {
        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("toggle_name", toggleName)
                    put("toggle_location", toggleLocation)
                    // A null or empty list string skips its put, so the event gets no
                    // list_fields_required entry in that case.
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
