/*
 * Turns three flows into the scheduler button's UI state: the timeslot repository's loading flag,
 * its booking types, and the selected schedule ride. Each combined emission becomes Loading,
 * Hidden, or an available state that wraps the mapper's SchedulerButtonState. The result is shared
 * as a StateFlow in viewModelScope, starts as Loading, and runs only while it has subscribers.
 */
package via.rider.components.components.select_location_date_cta

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.usecases.BookingFlowUseCase
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger

class SchedulerButtonViewModel(
    application: Application,
    private val timeslotMethodsRepository: TimeslotMethodsRepository,
    private val bookingFlowUseCase: BookingFlowUseCase,
    private val scheduleButtonStateMapper: ScheduleButtonStateMapper,
    private val bookingScheduleRideSelectViewModelDelegate: BookingScheduleRideSelectViewModelDelegate,
    private val exceptionHandler: ExceptionHandlerWrapper,
) : AndroidViewModel(application) {
    private val logger = ViaLogger.getLogger(SchedulerButtonViewModel::class.java)

    /**
     * This is recomputed whenever any of the three flows emits. Combine waits until each flow has
     * emitted once, so subscribers see the initial Loading value until then.
     */
    val schedulerButtonState: StateFlow<SchedulerButtonUiState> =
        combine(
            timeslotMethodsRepository.loading,
            timeslotMethodsRepository.bookingTypesFlow,
            bookingScheduleRideSelectViewModelDelegate.bookingScheduleRideFlow,
        ) { isBookingTypesLoaded, bookingTypes, scheduleRideDetails ->
            logger.info(
                "schedulerButtonState Mapping isBookingTypesLoaded: $isBookingTypesLoaded, bookingTypes: $bookingTypes, scheduleRideDetails: $scheduleRideDetails",
            )
            if (!isBookingTypesLoaded) {
                SchedulerButtonUiState.Loading
            } else {
                // Unsupported booking types skip the mapper entirely and always end as Hidden.
                val isBookingSupported = bookingFlowUseCase.isBookingTypesSupported(bookingTypes)

                val schedulerButtonState =
                    if (isBookingSupported) {
                        mapScheduleRideToState(scheduleRideDetails?.getOrNull())
                    } else {
                        null
                    }
                toButtonState(isBookingSupported, schedulerButtonState)
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = SchedulerButtonUiState.Loading,
        )

    private fun mapScheduleRideToState(scheduleRideDetails: BookingScheduleRide?): SchedulerButtonState? =
        try {
            scheduleButtonStateMapper.map(scheduleRideDetails)
        } catch (e: IllegalStateException) {
            // The mapper throws IllegalStateException when no now, immediate or schedule booking
            // type applies. Catching it here turns that case into null, which toButtonState shows
            // as Hidden, so the combined flow keeps running instead of failing.
            exceptionHandler.logException(e)
            null
        }

    /**
     * Example: supported types, a null ride and a now type in the repository give Now, wrapped as
     * SchedulerButtonAvailableState. A null state or unsupported types give Hidden.
     */
    private fun toButtonState(
        isBookingSupported: Boolean,
        schedulerButtonState: SchedulerButtonState?,
    ): SchedulerButtonUiState =
        if (isBookingSupported && schedulerButtonState != null) {
            SchedulerButtonUiState.SchedulerButtonAvailableState(schedulerButtonState = schedulerButtonState)
        } else {
            SchedulerButtonUiState.Hidden
        }
}
