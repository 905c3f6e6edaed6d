/*
 * Builds the concessions_toggle_change event. Toggle name, resulting state and location are put
 * every time, while the two field lists are added only when they hold text.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.ConsentAwareAnalyticsLog

class ConcessionToggleChangeAnalyticsLog(
    toggleName: String?,
    toogleStateResult: String?,
    toggleLocation: String?,
    listRequiredFields: String?,
    listOptionalFields: String?,
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="concessions_toggle_change"

    init {
        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("toggle_name", toggleName)
                    put("toggle_state_result", toogleStateResult)
                    put("toggle_location", toggleLocation)
                    // takeIf drops both null and empty strings, so the key is left out instead of
                    // carrying a blank value; for example, "" leaves list_fields_required out of
                    // the added map.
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
