/*
 * Lets code outside Hilt injection get the singleton-component VanRouteRepository from any
 * Context.
 */
package via.rider.features.van_route.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.features.van_route.VanRouteRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface VanRouteEntryPoint {

    fun repository(): VanRouteRepository

    companion object {
        @JvmStatic
        fun get(context: Context): VanRouteRepository {
            // Looks the entry point up through the application context, which is where the
            // singleton component is held.
            return EntryPoints.get(context.applicationContext, VanRouteEntryPoint::class.java).repository()
        }
    }
}
