/*
 * Values whose names are sent as the edit screen event's source parameter.
 */
package via.rider.features.consent_manager.analytics

enum class ConsentManagerEditScreenSource {
    menu,
    signup,
    popup
}
