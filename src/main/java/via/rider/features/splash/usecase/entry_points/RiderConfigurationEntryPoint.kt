/*
 * Hilt entry point on the singleton component that provides the use case that gets and caches the
 * rider configuration to code outside injection. The accessor looks it up from the application
 * context, which defaults to the app instance.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.splash.usecase.GetAndCacheRiderConfigurationUseCase

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RiderConfigurationEntryPoint {

    fun getRiderConfigurationUseCase(): GetAndCacheRiderConfigurationUseCase

    companion object RiderConfigurationEntryPointAccessor {
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance()): RiderConfigurationEntryPoint {
            return EntryPointAccessors.fromApplication(context, RiderConfigurationEntryPoint::class.java)
        }

    }
}
