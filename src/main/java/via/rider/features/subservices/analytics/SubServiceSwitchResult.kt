/*
 * Builds the service_switch_result event under the OPERATIONAL consent type rather than ANALYTICS.
 * It fills a temporary HashMap in an initializer and then copies all of its entries into
 * parameters.
 */
package via.rider.features.subservices.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Tracks the result of switching between sub-services.
 *
 * Key: `rider_id`, `number_active_services`, `current_service_name`, `new_service_name`
 */
class SubServiceSwitchResult(
    riderId: Long?,
    activeServiceCount: Int,
    currentSubServiceName: String?,
    newSubServiceName: String,
) : ConsentAwareAnalyticsLog(consentTypes = setOf(ConsentType.OPERATIONAL)) {

    override fun getName(): String = "service_switch_result"

    init {
        parameters.putAll(
            object : HashMap<String, String?>() {
                init {
                    // Kotlin's toString() on a nullable value turns a null riderId into the text
                    // "null", whereas a null current name is stored as a null value.
                    put("rider_id", riderId.toString())
                    put("number_active_services", activeServiceCount.toString())
                    put("current_service_name", currentSubServiceName)
                    put("new_service_name", stringOrNull(newSubServiceName))
                }
            },
        )
    }
}
