/*
 * The kinds of consent that an event can need and a user can allow.
 */
package via.sdk.consentmanager

enum class ConsentType {
    OPERATIONAL,
    ANALYTICS,
    MARKETING
}
