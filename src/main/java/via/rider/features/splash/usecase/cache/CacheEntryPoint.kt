/*
 * Hilt entry point that lets code outside injection get the singleton-component
 * RiderConfigurationCache from a context.
 */
package via.rider.features.splash.usecase.cache

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CacheEntryPoint {
    fun getRiderConfigurationCache(): RiderConfigurationCache

    companion object {
        /**
         * Only an alias: it forwards to getInstance with the same context and adds no behavior of
         * its own.
         */
        @JvmStatic
        fun get(context: Context): RiderConfigurationCache = this.getInstance(context)

        @JvmStatic
        fun getInstance(appContext: Context): RiderConfigurationCache = EntryPoints
            .get(
                appContext,
                CacheEntryPoint::class.java
            )
            .getRiderConfigurationCache()
    }
}
