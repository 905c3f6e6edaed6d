/*
 * Values whose names are sent as the edit screen event's click_action parameter.
 */
package via.rider.features.consent_manager.analytics

enum class ConsentManagerEditScreenClickAction {
    save,
    back
}
