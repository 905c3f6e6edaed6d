package via.rider.features.booking_flow.viewmodel

import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

// Builds the proposal search content from the latest ride, passengers and schedule values.
internal object BookingFlowViewModelObserveProposalSearchContentClosure5 :
    suspend (BookingRideDetails?, PassengersAndLuggageSelection?, BookingScheduleRide?) -> BookingStep.ProposalSearchContent {
    /**
     * Any argument may be null when its source is loading or failed; the content receives them
     * unchanged.
     */
    override suspend operator fun invoke(
        rideDetails: BookingRideDetails?,
        passengersSelection: PassengersAndLuggageSelection?,
        scheduleRide: BookingScheduleRide?,
    ) = BookingStep.ProposalSearchContent(rideDetails, passengersSelection, scheduleRide)
}
