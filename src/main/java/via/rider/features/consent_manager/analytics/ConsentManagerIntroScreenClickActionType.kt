/*
 * Values whose names are sent as the intro screen event's click_action parameter.
 */
package via.rider.features.consent_manager.analytics

enum class ConsentManagerIntroScreenClickActionType {
    allow,
    deny,
    adjust,
    back
}
