/*
 * Hilt entry point on the singleton component that hands the city manager and the city location
 * repository to code that cannot receive them by injection. The accessor resolves it through the
 * application context, and uses the app instance when no Context is given.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityLocationRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CityCommonRepositoryEntryPoint {
    fun getCityRepository(): CityManager
    fun getCommonRepository(): CityLocationRepository
    companion object CityCommonRepositoryEntryPointAccessor {
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance()): CityCommonRepositoryEntryPoint =
            EntryPointAccessors.fromApplication(context, CityCommonRepositoryEntryPoint::class.java)
    }
}
