/*
 * Persists booking-flow choices into repositories and managers, then may notify the trip state
 * machine. Each public entry point first saves the ride schedule and then the timeslot method
 * through the injected savers. saveBookingDetails also stores the travel reason, notes and
 * passenger selection. It then dispatches a RideBookingEvent carrying all three inputs.
 * saveScheduleAndDispatch dispatches a UnitPayloadEvent only when its flag is true, and
 * saveScheduleOnly dispatches nothing.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingPayload
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.infra.logging.ViaLogger
import via.rider.managers.PlusOneManager
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.NotesRepository
import via.rider.repository.TravelReasonRepository
import via.rider.statemachine.TripStateMachine

class SaveBookingFlowUseCase(
    private val featureToggleRepository: LocalFeatureToggleRepository,
    private val concessionPlusOneResponseManager: PlusOneManager,
    private val notesRepository: NotesRepository,
    private val travelReasonRepository: TravelReasonRepository,
    private val tripStateMachine: TripStateMachine,
    private val saveRideScheduleToLegacyRepositoryUseCase: RideScheduleSaver,
    private val saveSelectedTimeslotMethodUseCase: TimeslotMethodSaver,
) {
    /**
     * This runs even when rideDetails is null. A missing travel reason type and missing notes are
     * passed on as nulls rather than skipped.
     */
    private fun saveTravelReasonAndNotes(rideDetails: BookingRideDetails?) {
        val travelReasonType = rideDetails?.selectedTravelReason?.travelReasonType
        travelReasonRepository.save(travelReasonType)
        notesRepository.setNotes(rideDetails?.notesPickup, rideDetails?.notesDropoff)
    }

    private fun saveRideSchedule(bookingSchedule: BookingScheduleRide?) {
        saveRideScheduleToLegacyRepositoryUseCase.saveRideSchedule(bookingSchedule)
    }

    /**
     * A null selection leaves the stored passenger data untouched. Otherwise the plus-one toggle
     * chooses between typed counts and a single total.
     */
    private fun savePassengersSelection(passengersSelection: PassengersAndLuggageSelection?) {
        if (passengersSelection == null) {
            return
        }

        if (featureToggleRepository.isPlusOneTypesEnabled()) {
            savePlusOnePassengers(passengersSelection)
        } else {
            saveLegacyPassengerCount(passengersSelection)
        }
    }

    private fun saveLegacyPassengerCount(passengersSelection: PassengersAndLuggageSelection) {
        logger.info("save legacy passenger count selection: $passengersSelection")
        concessionPlusOneResponseManager.setPassengerCount(passengersSelection.totalPassengerCount)
    }

    /**
     * Each passenger and luggage option becomes a PlusOneType, and the last argument marks it:
     * false for passengers, true for luggage. luggageTypes is null when luggageOptionSelections is
     * null.
     */
    internal fun savePlusOnePassengers(passengersSelection: PassengersAndLuggageSelection) {
        logger.info("save plus one passenger count selection : $passengersSelection")
        val passengerTypes =
            passengersSelection.passengerOptionSelections.map { passenger ->
                PlusOneType(
                    passenger.id,
                    passenger.currentPassengersCount,
                    passenger.maxCount,
                    passenger.minCount,
                    passenger.subTitle,
                    passenger.title,
                    null,
                    false,
                )
            }
        val luggageTypes =
            passengersSelection.luggageOptionSelections?.map { luggage ->
                PlusOneType(
                    luggage.id,
                    luggage.currentLuggageCount,
                    luggage.maxCount,
                    luggage.minCount,
                    luggage.subTitle,
                    luggage.title,
                    null,
                    true,
                )
            }

        // Passenger and luggage types are handed over together in one call.
        concessionPlusOneResponseManager.setPlusOneTypes(passengerTypes, luggageTypes)
    }

    fun saveScheduleAndDispatch(
        bookingSchedule: BookingScheduleRide?,
        dispatchAbortBookingFlowEvent: Boolean,
    ) {
        // Both saves finish before the optional dispatch, so the schedule is already stored when
        // the event is sent.
        saveRideSchedule(bookingSchedule)
        saveSelectedTimeslotMethodUseCase.saveTimeslotMethod(bookingSchedule)
        if (dispatchAbortBookingFlowEvent) {
            tripStateMachine.dispatch(UnitPayloadEvent::class.java, Unit)
        }
    }

    fun saveBookingDetails(
        rideDetails: BookingRideDetails?,
        passengersSelection: PassengersAndLuggageSelection?,
        bookingSchedule: BookingScheduleRide?,
    ) {
        saveTravelReasonAndNotes(rideDetails)
        saveRideSchedule(bookingSchedule)
        saveSelectedTimeslotMethodUseCase.saveTimeslotMethod(bookingSchedule)
        savePassengersSelection(passengersSelection)
        // This is dispatched last, after every save above has run. The payload carries the same
        // possibly-null inputs that were just saved.
        tripStateMachine.dispatch(
            RideBookingEvent::class.java,
            RideBookingPayload(rideDetails, passengersSelection, bookingSchedule),
        )
    }

    /**
     * This does the same two saves as the other entry points, with no state-machine dispatch.
     */
    fun saveScheduleOnly(bookingSchedule: BookingScheduleRide?) {
        saveRideSchedule(bookingSchedule)
        saveSelectedTimeslotMethodUseCase.saveTimeslotMethod(bookingSchedule)
    }

    companion object {
        private val logger = ViaLogger.getLogger(SaveBookingFlowUseCase::class.java)
    }
}
