/*
 * Makes RiderConfigRepository available through a Hilt entry point, for code that cannot receive
 * it by injection. The static helper is overloaded for Java callers. When no context is passed, it
 * uses the application instance.
 */
package via.rider.features.common.repository

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication

interface RiderConfigRepositoryProvider {

    fun provideConfigRepository(): RiderConfigRepository

    companion object {
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): RiderConfigRepository {
            val entryPoint = EntryPoints.get(
                context,
                RiderConfigRepositoryProvider::class.java
            )
            return entryPoint.provideConfigRepository()
        }
    }
}
