/*
 * Static provider that builds the passenger and luggage selection delegate by handing the feature
 * toggles, the passengers and luggage use case, the consent-filtered tracker and the analytics log
 * factory to the module unchanged. Preconditions.checkNotNullFromProvides makes a null result from
 * the module throw instead of being returned.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate;
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class PassengersAndLuggageFactory implements Factory<PassengerAndLuggageSelectionDelegate> {

    public static PassengerAndLuggageSelectionDelegate providePassengersAndLuggage(RiderAppModule module, LocalFeatureToggleRepository featureToggleRepository, GetPassengersAndLuggageUseCase getPassengersAndLuggageUseCase, ConsentFilteredAnalyticsTracker tracker, AnalyticsLogFactory analyticsLogFactory) {
        return Preconditions.checkNotNullFromProvides(module.providePassengerAndLuggageSelectionDelegate(featureToggleRepository, getPassengersAndLuggageUseCase, tracker, analyticsLogFactory));
    }
}
