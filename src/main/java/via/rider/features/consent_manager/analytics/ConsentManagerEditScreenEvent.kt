/*
 * Builds one analytics record for the consent edit screen and passes the operational consent type
 * to the base class. The constructor writes its arguments into the inherited parameters map as
 * strings. Source and event type are always written. Click action, the list of tracked data turned
 * off and its count are added only when they are non-null.
 */
package via.rider.features.consent_manager.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.EventType
import via.sdk.consentmanager.ConsentType

class ConsentManagerEditScreenEvent(
    source: ConsentManagerEditScreenSource,
    eventType: EventType,
    clickAction: ConsentManagerEditScreenClickAction? = null,
    dataTrackingOff: List<String>? = null,
    numberDataTrackingOff: Int? = null
): ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    companion object {
        const val CONSENT_MANAGER_EDIT_SCREEN_EVENT: String = "consent_manager_edit_screen_event"
    }

    override fun getName(): String
        = CONSENT_MANAGER_EDIT_SCREEN_EVENT

    init {
        // Entries are collected in the init block of a throwaway map subclass, then copied into
        // parameters with one putAll.
        parameters.putAll(object : HashMap<String, String>() {
            init {
                put("source", source.name)
                put("event_type", eventType.name)
                if (clickAction !== null){
                    put("click_action", clickAction.name)
                }
                if (dataTrackingOff !== null){
                    // The list goes in as its toString form, so listOf("a", "b") becomes "[a, b]".
                    put("data_tracking_off", dataTrackingOff.toString())
                }
                if (numberDataTrackingOff !== null){
                    put("number_data_tracking_off", numberDataTrackingOff.toString())
                }
            }
        })
    }
}
