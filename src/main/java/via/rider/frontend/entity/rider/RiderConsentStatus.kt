/*
 * Enumerates a rider's consent status as GRANTED, REJECTED or UNKNOWN.
 */
package via.rider.frontend.entity.rider

enum class RiderConsentStatus {
    GRANTED,
    REJECTED,
    UNKNOWN
}
