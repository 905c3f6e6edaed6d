/*
 * Tells Hilt how to build the booking flow's use cases and view-model delegates, with one instance
 * of each per activity-retained component, so they outlive configuration changes of the hosting
 * activity. The schedule delegate from the last provider is a parameter of the BookingFlowUseCase
 * provider, so Hilt builds it first and shares that one instance. Each provider only forwards its
 * injected repositories, managers and savers to a constructor. The two delegate providers return
 * an Impl class under a different declared type, so consumers must inject that declared type.
 */
package via.rider.features.booking_flow.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ActivityRetainedScoped
import via.rider.components.details.TravelReasonRepository2
import via.rider.features.booking_flow.mapper.WeekDaysMapper
import via.rider.features.booking_flow.usecases.BookingFlowActions
import via.rider.features.booking_flow.usecases.BookingFlowUseCase
import via.rider.features.booking_flow.usecases.BookingRideDetailsViewModelDelegateImpl
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegateImpl
import via.rider.features.booking_flow.usecases.GetWorkDaysUseCase
import via.rider.features.booking_flow.usecases.RideScheduleSaver
import via.rider.features.booking_flow.usecases.SaveBookingFlowUseCase
import via.rider.features.booking_flow.usecases.TimeslotMethodSaver
import via.rider.features.city.usecase.UpdateCityUseCase
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.managers.PlusOneManager
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.NotesRepository
import via.rider.repository.PrescheduleRepository
import via.rider.repository.TravelReasonRepository
import via.rider.statemachine.TripStateMachine
import via.rider.viewmodel.mapactivity.LocationSelectionSource

@Module
@InstallIn(ActivityRetainedComponent::class)
class BookingFlowUseCaseModule {

    @Provides
    @ActivityRetainedScoped
    fun provideBookingDetailsUseCase(
        featureToggleRepository: LocalFeatureToggleRepository,
        concessionPlusOneResponseManager: PlusOneManager,
        saveRideScheduleToLegacyRepositoryUseCase: RideScheduleSaver,
        notesRepository: NotesRepository,
        travelReasonRepository: TravelReasonRepository,
        tripStateMachine: TripStateMachine,
        saveSelectedTimeslotMethodUseCase: TimeslotMethodSaver
    ): SaveBookingFlowUseCase {
        // Arguments are positional and follow the constructor's order, not this method's parameter
        // list. The schedule saver goes sixth, after the trip state machine, and the timeslot
        // saver goes last.
        return SaveBookingFlowUseCase(
            featureToggleRepository,
            concessionPlusOneResponseManager,
            notesRepository,
            travelReasonRepository,
            tripStateMachine,
            saveRideScheduleToLegacyRepositoryUseCase,
            saveSelectedTimeslotMethodUseCase
        )
    }

    /**
     * Depends on the schedule delegate bound further down, so this use case and any other injector
     * of BookingScheduleRideSelectViewModelDelegate share the same scoped instance.
     */
    @Provides
    @ActivityRetainedScoped
    fun provideBookingFlowUseCase(
        updateCityUseCase: UpdateCityUseCase,
        isRoutePermittedUseCase: IsRoutePermittedUseCase,
        proposalFlowHelperRepository: ProposalFlowHelperRepository,
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        timeslotMethodsRepository: TimeslotMethodsRepository,
        bookingScheduleRideSelectViewModelDelegate: BookingScheduleRideSelectViewModelDelegate
    ): BookingFlowUseCase {
        return BookingFlowUseCase(
            updateCityUseCase,
            isRoutePermittedUseCase,
            proposalFlowHelperRepository,
            localFeatureToggleRepository,
            timeslotMethodsRepository,
            bookingScheduleRideSelectViewModelDelegate
        )
    }

    /**
     * Bound as BookingFlowActions, so consumers inject that type rather than the Impl. The
     * TravelReasonRepository2 taken here is a different type from the TravelReasonRepository given
     * to SaveBookingFlowUseCase above.
     */
    @Provides
    @ActivityRetainedScoped
    fun provideBookingRideDetailsViewModelDelegate(
        featureTogglesRepository: LocalFeatureToggleRepository,
        bookingDetailsRepository: TravelReasonRepository2,
        notesRepository: NotesRepository,
        originDestinationUserSelectionRepository: LocationSelectionSource
    ) : BookingFlowActions {
        return BookingRideDetailsViewModelDelegateImpl(
            featureTogglesRepository,
            bookingDetailsRepository,
            notesRepository,
            originDestinationUserSelectionRepository
        )
    }

    @Provides
    @ActivityRetainedScoped
    fun provideBookingScheduleRideSelectViewModelDelegate(
        @ApplicationContext context: Context,
        prescheduleRepository: PrescheduleRepository,
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        isTalkBackEnabledUseCase: IsTalkBackEnabledUseCase,
        recurringDaysMapper: WeekDaysMapper,
        getWorkDaysUseCase: GetWorkDaysUseCase,
    ) : BookingScheduleRideSelectViewModelDelegate {
        // Named arguments tie each dependency to its constructor parameter, so reordering the
        // constructor cannot silently swap them.
        return BookingScheduleRideSelectViewModelDelegateImpl(
            context = context,
            prescheduleRepository = prescheduleRepository,
            localFeatureToggleRepository = localFeatureToggleRepository,
            isTalkBackEnabledUseCase = isTalkBackEnabledUseCase,
            recurringDaysMapper = recurringDaysMapper,
            getWorkDaysUseCase = getWorkDaysUseCase
        )
    }
}
