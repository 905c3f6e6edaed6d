/*
 * Values whose names are sent as the intro screen event's source parameter; the fragment maps each
 * to an edit screen source.
 */
package via.rider.features.consent_manager.analytics

enum class ConsentManagerIntroScreenSource {
    popup,
    signup
}
