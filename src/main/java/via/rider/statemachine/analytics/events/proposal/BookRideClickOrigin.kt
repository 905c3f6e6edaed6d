/*
 * Two constants, Proposals and TripDetails, with no fields or methods.
 */
package via.rider.statemachine.analytics.events.proposal

enum class BookRideClickOrigin {
    Proposals,

    TripDetails
}
