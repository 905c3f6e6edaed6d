/*
 * Builds one analytics record for the consent intro screen and passes the operational consent type
 * to the base class. On construction it writes the source and event type names into the inherited
 * parameters map. It adds click_action only when a click action is given.
 */
package via.rider.features.consent_manager.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.EventType
import via.sdk.consentmanager.ConsentType

class ConsentManagerIntroScreenEvent(
    source: ConsentManagerIntroScreenSource,
    eventType: EventType,
    clickAction: ConsentManagerIntroScreenClickActionType? = null
): ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    companion object {
        const val CONSENT_MANAGER_INTRO_SCREEN_EVENT: String = "consent_manager_intro_screen_event"
    }

    override fun getName(): String
        = CONSENT_MANAGER_INTRO_SCREEN_EVENT

    init {
        parameters.putAll(object : HashMap<String, String>() {
            init {
                put("source", source.name)
                put("event_type", eventType.name)
                if (clickAction != null){
                    put("click_action", clickAction.name)
                }
            }
        })
    }
}
