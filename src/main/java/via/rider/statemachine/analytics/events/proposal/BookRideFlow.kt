/*
 * Two constants, PreBook and OnDemand, with no fields or methods.
 */
package via.rider.statemachine.analytics.events.proposal

enum class BookRideFlow {
    PreBook,

    OnDemand
}
