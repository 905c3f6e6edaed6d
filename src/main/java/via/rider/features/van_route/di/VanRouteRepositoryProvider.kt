/*
 * Builds a VanRouteRepositoryImpl from a context, credentials repository, city manager and device
 * info, and returns it typed as the VanRouteRepository interface.
 */
package via.rider.features.van_route.di

import android.content.Context
import via.rider.features.city.CityManager
import via.rider.features.van_route.VanRouteRepository
import via.rider.features.van_route.VanRouteRepositoryImpl
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class VanRouteRepositoryProvider() {

    fun provideRepository(
        context: Context,
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): VanRouteRepository {
        // Each call constructs a new instance, and nothing here caches it.
        return VanRouteRepositoryImpl(context, credentialsRepository, cityManager, clientUtil)
    }
}
