/*
 * Holds the booking data carried by RideBookingEvent.
 */
package via.rider.features.booking_flow.usecases.statemachine.migration

import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

/**
 * Each field may be null. Only passengersSelection can be read from outside, because rideDetails
 * and scheduleRide are private.
 */
class RideBookingPayload(
    private val rideDetails: BookingRideDetails?,
    val passengersSelection: PassengersAndLuggageSelection?,
    private val scheduleRide: BookingScheduleRide?
)
