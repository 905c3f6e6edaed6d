package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromMultiLegApi;
import via.rider.features.city.CityManager;
import via.rider.features.trip_details.mapper.TripRouteMapper;
import via.rider.features.web_verification.repository.WebVerificationLoader;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Factory for creating instances of {@link GetTripRouteDetailsFromMultiLegApi}.
 */
public abstract class MultiLegRouteUseCaseFactory implements Factory<GetTripRouteDetailsFromMultiLegApi> {

    /**
     * Provides an instance of {@link GetTripRouteDetailsFromMultiLegApi}.
     *
     * @param tripDetailsModule    The module containing the provider method.
     * @param tripRouteMapper      Mapper for trip routes.
     * @param cityManager          Manages city information.
     * @param credentialsRepository Repository for user credentials.
     * @param apiRequestHelper     {@link DeviceInfo} instance.
     * @param webVerificationLoader Web verification loader.
     * @param multiLegRepository   Repository for multi-leg data.
     * @return A configured instance of GetTripRouteDetailsFromMultiLegApi.
     */
    public static GetTripRouteDetailsFromMultiLegApi provideMultiLegTripRouteDetailsUseCase(
            TripDetailsModule tripDetailsModule,
            TripRouteMapper tripRouteMapper,
            CityManager cityManager,
            CredentialsRepository credentialsRepository,
            DeviceInfo apiRequestHelper,
            WebVerificationLoader webVerificationLoader,
            MultiLegRepository multiLegRepository) {
        // Same six dependencies and order as the legacy factory, but routed to the module's
        // multi-leg API provider. Swapping the method name here would silently switch which API
        // the use case reads from.
        return Preconditions.checkNotNullFromProvides(tripDetailsModule.provideMultiLegTripRouteDetailsUseCase(
                tripRouteMapper,
                cityManager,
                credentialsRepository,
                apiRequestHelper,
                webVerificationLoader,
                multiLegRepository));
    }
}
