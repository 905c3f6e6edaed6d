/*
 * Closed set of two singleton step values, so a when over it needs no else branch.
 */
package via.rider.features.booking_flow.usecases

sealed class BookingFlowStep2 {
    data object ExtraPassengers : BookingFlowStep2()
    data object ScheduleRide : BookingFlowStep2()
}
