/*
 * Supplies the top-level BookingFlowUseCase binding from six inputs: city updating, route
 * permission checks, the proposal flow helper repository, feature toggles, timeslot methods and
 * the schedule-ride selection delegate. All of them are forwarded to the module's
 * provideBookingFlowUseCase. Among the factories here it sits furthest downstream, because its
 * ProposalFlowHelperRepository input is itself built from BookingFlowActions and the same delegate
 * type.
 */
package via.rider.features.booking_flow.di;

import dagger.internal.Preconditions;

import via.rider.features.booking_flow.usecases.BookingFlowUseCase;
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate;
import via.rider.features.city.usecase.UpdateCityUseCase;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase;
import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class BookingFlowUseCaseFactory implements dagger.internal.Factory<BookingFlowUseCase> {
  /**
   * The selection delegate appears twice in this graph, directly here and inside
   * ProposalFlowHelperRepository; whether both are one instance depends on how that binding is
   * scoped.
   */
  public static BookingFlowUseCase create(BookingFlowUseCaseModule bookingFlowUseCaseModule,
      UpdateCityUseCase updateCityUseCase, IsRoutePermittedUseCase isRoutePermittedUseCase,
      ProposalFlowHelperRepository proposalFlowHelperRepository,
      LocalFeatureToggleRepository localFeatureToggleRepository,
      TimeslotMethodsRepository timeslotMethodsRepository,
      BookingScheduleRideSelectViewModelDelegate bookingScheduleRideSelectViewModelDelegate) {
    // Dependencies pass through unchanged in provideBookingFlowUseCase's parameter order; Preconditions.checkNotNullFromProvides
    // wraps the module's result.
    return Preconditions.checkNotNullFromProvides(bookingFlowUseCaseModule.provideBookingFlowUseCase(updateCityUseCase, isRoutePermittedUseCase, proposalFlowHelperRepository, localFeatureToggleRepository, timeslotMethodsRepository, bookingScheduleRideSelectViewModelDelegate));
  }
}
