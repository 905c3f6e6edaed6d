/*
 * Static Dagger factory that builds the BookingFlowActions binding. It hands a feature-toggle
 * repository, a travel reason repository, a notes repository and a location selection source to
 * the module's provideBookingRideDetailsViewModelDelegate method. The result passes through
 * Preconditions.checkNotNullFromProvides, which returns it unchanged or throws
 * NullPointerException if the module returned null.
 */
package via.rider.features.booking_flow.di;

import dagger.internal.Preconditions;

import via.rider.components.details.TravelReasonRepository2;
import via.rider.features.booking_flow.usecases.BookingFlowActions;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.NotesRepository;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;

public abstract class BookingFlowDetailsUseCaseFactory implements dagger.internal.Factory<BookingFlowActions> {
  public static BookingFlowActions create(BookingFlowUseCaseModule bookingFlowUseCaseModule,
      LocalFeatureToggleRepository localFeatureToggleRepository,
      TravelReasonRepository2 travelReasonRepository, NotesRepository notesRepository,
      LocationSelectionSource locationSelectionSource) {
    return Preconditions.checkNotNullFromProvides(bookingFlowUseCaseModule.provideBookingRideDetailsViewModelDelegate(localFeatureToggleRepository, travelReasonRepository, notesRepository, locationSelectionSource));
  }
}
