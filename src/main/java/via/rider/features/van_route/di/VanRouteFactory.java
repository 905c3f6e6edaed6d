package via.rider.features.van_route.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Dagger factory for {@link VanRouteRepository}
 */
public abstract class VanRouteFactory implements Factory<VanRouteRepository> {
    /**
     * Provides a {@link VanRouteRepository}
     *
     * @param provider              {@link VanRouteRepositoryProvider}
     * @param context               {@link Context} to use
     * @param credentialsRepository {@link CredentialsRepository} to use
     * @param cityManager           {@link CityManager} to use
     * @param apiRequestHelper      {@link DeviceInfo} to use
     * @return                      {@link VanRouteRepository}
     */
    public static VanRouteRepository provideVanRouteRepository(
            VanRouteRepositoryProvider provider,
            Context context,
            CredentialsRepository credentialsRepository,
            CityManager cityManager,
            DeviceInfo apiRequestHelper) {
        // This factory uses a VanRouteRepositoryProvider instead of a module, and calls its
        // provideRepository with four dependencies in parameter order.
        return Preconditions.checkNotNullFromProvides(provider.provideRepository(
                context,
                credentialsRepository,
                cityManager,
                apiRequestHelper));
    }
}
