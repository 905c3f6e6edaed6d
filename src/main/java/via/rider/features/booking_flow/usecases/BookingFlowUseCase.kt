package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import via.rider.features.city.usecase.UpdateCityUseCase
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.repository.LocalFeatureToggleRepository

/**
 * Decides which steps the booking flow walks through for the current city and whether the city's
 * booking types allow choosing a ride time at all.
 */
class BookingFlowUseCase(
    private val updateCityUseCase: UpdateCityUseCase,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val timeslotMethodsRepository: TimeslotMethodsRepository,
    private val bookingScheduleRideSelectViewModelDelegate: BookingScheduleRideSelectViewModelDelegate
) {

    /**
     * The scheduler is offered only when the city lets the rider book a ride for later.
     */
    fun isBookingTypesSupported(bookingTypes: List<BookingTypeEnum>): Boolean =
        bookingTypes.contains(BookingTypeEnum.SCHEDULED)

    /**
     * Ride details (notes, travel reason) come first when the city asks for them, then the extra
     * passengers when that step is allowed; the proposal request always closes the flow.
     */
    fun getBookingFlowSteps(
        shouldDisplayRecurringRides: Boolean,
        allowPremiumOption: Boolean,
        allowRegularOption: Boolean,
        isRoundTripCity: Boolean
    ): List<BookingFlowStep> {
        val steps = mutableListOf<BookingFlowStep>()
        if (localFeatureToggleRepository.isPickupAndDropoffNotesEnabled || localFeatureToggleRepository.isShowTravelReasonPopup) {
            steps += BookingFlowStep.DetailsStep
        }
        if (localFeatureToggleRepository.isAddExtraPassengerStepAllowed) {
            steps += BookingFlowStep.ExtraPassengersStep
        }
        steps += BookingFlowStep.RequestProposalStep
        return steps
    }

    /**
     * The steps of a booking from [origin] to [destination], built from the city's timeslot
     * methods (fetched when the origin was selected): a requested single step comes alone,
     * followed by its completion for [bookingFlowEntrypoint]; otherwise the schedule step leads
     * the city's steps. A failed methods request gives a failed result.
     */
    fun loadCityBookingSteps(
        bookingFlowEntrypoint: BookingFlowEntrypoint,
        requestedBookingStepType: BookingFlowStep2?,
        origin: ViaLatLng,
        destination: ViaLatLng?,
    ): Flow<Result<List<BookingFlowStep>>> =
        timeslotMethodsRepository.timeslotMethods.filterNotNull().map { result ->
            result.map { timeslotMethods ->
                val scheduleRideStep = BookingFlowStep.ScheduleRideStep(
                    ScheduleRideStepMetaData(origin, destination, timeslotMethods)
                )
                when (requestedBookingStepType) {
                    BookingFlowStep2.ScheduleRide ->
                        listOf(scheduleRideStep, BookingFlowStep.SingleStepCompleteStep(bookingFlowEntrypoint))
                    BookingFlowStep2.ExtraPassengers ->
                        listOf(BookingFlowStep.ExtraPassengersStep, BookingFlowStep.SingleStepCompleteStep(bookingFlowEntrypoint))
                    null -> listOf(scheduleRideStep) + getBookingFlowSteps(
                        shouldDisplayRecurringRides = true,
                        allowPremiumOption = false,
                        allowRegularOption = false,
                        isRoundTripCity = false
                    )
                }
            }
        }
}
