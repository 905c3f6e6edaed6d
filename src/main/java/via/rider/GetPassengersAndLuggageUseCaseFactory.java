package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi;
import via.rider.features.passengers_and_luggage.usecase.DefaultPassengersAndLuggageUseCase;
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

/**
 * Binding factory for the passengers and luggage use case. Building it is delegated to the module.
 */
public abstract class GetPassengersAndLuggageUseCaseFactory implements Factory<GetPassengersAndLuggageUseCase> {

    /**
     * Passes the feature toggles, the default config use case, the heartbeat manager and the API
     * to the module unchanged. The result goes through Preconditions.checkNotNullFromProvides.
     */
    public static GetPassengersAndLuggageUseCase provideGetPassengersAndLuggageUseCase(RiderAppModule module, LocalFeatureToggleRepository featureToggleRepository, DefaultPassengersAndLuggageUseCase passengersAndLuggageConfigUseCase, HeartBeatManager heartBeatManager, PassengersAndLuggageApi passengersAndLuggageApi) {
        return Preconditions.checkNotNullFromProvides(module.provideGetPassengersAndLuggageUseCase(featureToggleRepository, passengersAndLuggageConfigUseCase, heartBeatManager, passengersAndLuggageApi));
    }
}
