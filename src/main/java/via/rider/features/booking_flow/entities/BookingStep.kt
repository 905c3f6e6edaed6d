/*
 * Models each state a booking flow screen can take as a sealed hierarchy. The three numbered steps
 * carry a StepIndex, their own payload and a default title resource. Loading and Failure take
 * their title from the caller, and the other cases have no title.
 */
package via.rider.features.booking_flow.entities

import androidx.annotation.StringRes
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

sealed class BookingStep {
    abstract class TitledStep : BookingStep() {
        @get:StringRes
        abstract val titleRes: Int
    }

    /**
     * Being sealed, its only subtypes are the three step classes below.
     */
    sealed class IndexedStep : TitledStep() {
        abstract val stepIndex: StepIndex
    }

    data class BookingStepPassengers(
        override val stepIndex: StepIndex,
        val passengersSelection: PassengersAndLuggageSelection,
        override val titleRes: Int = R.string.passengers_header
    ) : IndexedStep()

    data class BookingStepRideDetails(
        override val stepIndex: StepIndex,
        val rideDetails: BookingRideDetails,
        override val titleRes: Int = R.string.details_header
    ) : IndexedStep()

    data class BookingStepScheduleRide(
        override val stepIndex: StepIndex,
        val bookingScheduleRide: BookingScheduleRide,
        override val titleRes: Int = R.string.scheduler_header
    ) : IndexedStep()

    data class Loading(
        override val titleRes: Int
    ) : TitledStep()

    /**
     * stepIndex is a plain property here, so a check for IndexedStep does not match a Failure.
     */
    data class Failure(
        val stepIndex: StepIndex,
        override val titleRes: Int,
        val errorMessage: String
    ) : TitledStep()

    /**
     * Every field is nullable, so any part of the selection may be absent.
     */
    data class ProposalSearchContent(
        val rideDetails: BookingRideDetails?,
        val passengers: PassengersAndLuggageSelection?,
        val scheduleRide: BookingScheduleRide?
    ) : BookingStep()

    /**
     * The flow cannot start: the chosen points give no city or city configuration.
     */
    data object Invalid : BookingStep()

    data class SingleStepCompleteContent(
        val singleStepEntryPoint: BookingFlowEntrypoint
    ) : BookingStep()
}
