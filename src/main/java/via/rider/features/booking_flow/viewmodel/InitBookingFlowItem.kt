/*
 * Describes one request to start the booking flow. The timestamp defaults to construction time, so
 * two requests with the same entrypoint and step still differ as data class values.
 */
package via.rider.features.booking_flow.viewmodel

import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep2

data class InitBookingFlowItem(
    val timestamp: Long = System.currentTimeMillis(),
    val bookingFlowEntrypoint: BookingFlowEntrypoint,
    val requestedBookingStepType: BookingFlowStep2? = null,
)
