/*
 * Known consent keys, each tied to the string the mapper matches ignoring case.
 */
package via.rider.features.consent_manager.model

enum class RiderConsentKey(val stringKey: String) {
    ESSENTIAL_TRACKING("essential_tracking"),
    ANALYTICS_TRACKING("analytics_tracking"),
    MARKETING_TRACKING("marketing_tracking")
}
