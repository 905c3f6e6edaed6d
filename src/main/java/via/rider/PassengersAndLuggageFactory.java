package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate;
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

/**
 * Binding factory for the selection delegate of passengers and luggage.
 */
public final class PassengersAndLuggageFactory implements e<PassengerAndLuggageSelectionDelegate> {

    /**
     * The use case argument is the one GetPassengersAndLuggageUseCaseFactory provides. The tracker
     * and log factory are passed along for analytics.
     */
    public static PassengerAndLuggageSelectionDelegate providePassengersAndLuggage(RiderAppModule module, LocalFeatureToggleRepository featureToggleRepository, GetPassengersAndLuggageUseCase getPassengersAndLuggageUseCase, ConsentFilteredAnalyticsTracker tracker, AnalyticsLogFactory analyticsLogFactory) {
        return i.d(module.providePassengerAndLuggageSelectionDelegate(featureToggleRepository, getPassengersAndLuggageUseCase, tracker, analyticsLogFactory));
    }
}
