/*
 * Supplies the SaveBookingFlowUseCase binding. The static create method builds nothing itself. It
 * hands already-constructed collaborators to provideBookingDetailsUseCase on the module, which
 * decides how they combine: the feature-toggle, notes and travel reason repositories,
 * PlusOneManager, the trip state machine, and the ride-schedule and timeslot-method savers.
 */
package via.rider.features.booking_flow.di;

import dagger.internal.Preconditions;

import via.rider.features.booking_flow.usecases.SaveBookingFlowUseCase;
import via.rider.features.booking_flow.usecases.RideScheduleSaver;
import via.rider.features.booking_flow.usecases.TimeslotMethodSaver;
import via.rider.managers.PlusOneManager;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.NotesRepository;
import via.rider.repository.TravelReasonRepository;
import via.rider.statemachine.TripStateMachine;

public abstract class BookingFlowSessionUseCaseFactory implements dagger.internal.Factory<SaveBookingFlowUseCase> {
  /**
   * This travel reason dependency is via.rider.repository.TravelReasonRepository, a different type
   * from the TravelReasonRepository2 that BookingFlowDetailsUseCaseFactory passes to its module.
   */
  public static SaveBookingFlowUseCase create(BookingFlowUseCaseModule bookingFlowUseCaseModule,
      LocalFeatureToggleRepository localFeatureToggleRepository, PlusOneManager plusOneManager,
      RideScheduleSaver rideScheduleSaver, NotesRepository notesRepository,
      TravelReasonRepository travelReasonRepository, TripStateMachine tripStateMachine,
      TimeslotMethodSaver timeslotMethodSaver) {
    // All seven dependencies pass straight through in signature order; Preconditions.checkNotNullFromProvides wraps the module's
    // result before it is returned.
    return Preconditions.checkNotNullFromProvides(bookingFlowUseCaseModule.provideBookingDetailsUseCase(localFeatureToggleRepository, plusOneManager, rideScheduleSaver, notesRepository, travelReasonRepository, tripStateMachine, timeslotMethodSaver));
  }
}
