package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi;
import via.rider.features.city.CityManager;
import via.rider.features.trip_details.mapper.TripRouteMapper;
import via.rider.features.web_verification.repository.WebVerificationLoader;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Factory for creating instances of {@link GetTripRouteDetailsFromLegacyMultiLegApi}.
 */
public abstract class LegacyMultiLegRouteUseCaseFactory implements Factory<GetTripRouteDetailsFromLegacyMultiLegApi> {

    /**
     * Provides an instance of {@link GetTripRouteDetailsFromLegacyMultiLegApi}.
     *
     * @param tripDetailsModule    The module containing the provider method.
     * @param tripRouteMapper      Mapper for trip routes.
     * @param cityManager          Manages city information.
     * @param credentialsRepository Repository for user credentials.
     * @param apiRequestHelper     {@link DeviceInfo} instance.
     * @param webVerificationLoader Web verification loader.
     * @param multiLegRepository   Repository for multi-leg data.
     * @return A configured instance of GetTripRouteDetailsFromLegacyMultiLegApi.
     */
    public static GetTripRouteDetailsFromLegacyMultiLegApi provideLegacyTripRouteDetailsUseCase(
            TripDetailsModule tripDetailsModule,
            TripRouteMapper tripRouteMapper,
            CityManager cityManager,
            CredentialsRepository credentialsRepository,
            DeviceInfo apiRequestHelper,
            WebVerificationLoader webVerificationLoader,
            MultiLegRepository multiLegRepository) {
        // Six dependencies are forwarded in parameter order to the legacy multi-leg provider. The
        // argument list matches MultiLegRouteUseCaseFactory, so the two factories differ only in
        // which module method they call. Editing one usually means checking the other.
        return Preconditions.checkNotNullFromProvides(tripDetailsModule.provideLegacyTripRouteDetailsUseCase(
                tripRouteMapper,
                cityManager,
                credentialsRepository,
                apiRequestHelper,
                webVerificationLoader,
                multiLegRepository));
    }
}
