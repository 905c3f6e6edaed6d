/*
 * Supplies ProposalFlowHelperRepository by forwarding five inputs to createRepository on the
 * ProposalFlowRepositoryFactory instance: the ride schedule repository, PlusOneManager,
 * BookingFlowActions, and the passenger-and-luggage and schedule-ride selection delegates. It sits
 * in the middle of the booking chain. BookingFlowActions is the type
 * BookingFlowDetailsUseCaseFactory supplies, and the result is an input to
 * BookingFlowUseCaseFactory.
 */
package via.rider.features.extra_passengers.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.booking_flow.usecases.BookingFlowActions;
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate;
import via.rider.managers.PlusOneManager;
import via.rider.repository.RideScheduleRepository;

public abstract class ProposalFlowHelperRepositoryFactory implements Factory<ProposalFlowHelperRepository> {
  /**
   * A null from createRepository throws NullPointerException here.
   */
  public static ProposalFlowHelperRepository create(
      ProposalFlowRepositoryFactory proposalFlowHelperModule,
      RideScheduleRepository rideScheduleRepository, PlusOneManager plusOneManager,
      BookingFlowActions bookingFlowActions, PassengerAndLuggageSelectionDelegate passengerAndLuggageSelectionDelegate,
      BookingScheduleRideSelectViewModelDelegate bookingScheduleRideSelectViewModelDelegate) {
    // Arguments pass through in createRepository's order; Preconditions.checkNotNullFromProvides wraps the module's result.
    return Preconditions.checkNotNullFromProvides(proposalFlowHelperModule.createRepository(rideScheduleRepository, plusOneManager, bookingFlowActions, passengerAndLuggageSelectionDelegate, bookingScheduleRideSelectViewModelDelegate));
  }
}
