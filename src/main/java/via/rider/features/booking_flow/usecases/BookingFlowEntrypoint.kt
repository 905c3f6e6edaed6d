package via.rider.features.booking_flow.usecases

/**
 * Точка входа в booking flow.
 */
enum class BookingFlowEntrypoint {
    BookingFlowStarted,
    HomeScreen,
    ProposalsFooter,
    OnDemandUnavailable,
    PrescheduledUnavailable,
}
