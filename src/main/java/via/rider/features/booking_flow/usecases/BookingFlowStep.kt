/*
 * Models the booking flow's steps as a closed set. Details, request-proposal and extra-passengers
 * are data-free singletons, and two steps carry data. Each step's toString gives a short name
 * without the "Step" suffix.
 */
package via.rider.features.booking_flow.usecases

sealed class BookingFlowStep {
    data object DetailsStep : BookingFlowStep() {
        override fun toString(): String = "Details"
    }

    data object RequestProposalStep : BookingFlowStep() {
        override fun toString(): String = "RequestProposal"
    }

    data object ExtraPassengersStep : BookingFlowStep() {
        override fun toString(): String = "ExtraPassengers"
    }

    /**
     * The printed form includes the entry point, so completions from different entry points log
     * differently.
     */
    data class SingleStepCompleteStep(
        val singleStepEntryPoint: BookingFlowEntrypoint,
    ) : BookingFlowStep() {
        override fun toString(): String = "SingleStepComplete(singleStepEntryPoint=$singleStepEntryPoint)"
    }

    data class ScheduleRideStep(
        val stepMetadata: ScheduleRideStepMetaData,
    ) : BookingFlowStep() {
        override fun toString(): String = "ScheduleRide(stepMetadata=$stepMetadata)"
    }
}
