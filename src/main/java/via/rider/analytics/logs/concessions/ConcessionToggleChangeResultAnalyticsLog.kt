/*
 * Builds the concessions_toggle_change_result event. It records toggle name, resulting state and
 * result, and adds the required and optional field lists only when each is neither null nor empty.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.ConsentAwareAnalyticsLog

class ConcessionToggleChangeResultAnalyticsLog(
    toggleName: String?,
    toogleStateResult: String?,
    result: String?,
    listRequiredFields: String?,
    listOptionalFields: String?,
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="concessions_toggle_change_result"

    init {
        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("toggle_name", toggleName)
                    put("toggle_state_result", toogleStateResult)
                    put("result", result)
                    // Null and "" both fail the takeIf check, so no list key is written for either
                    // of them.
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
