/*
 * Exposes NetworkDependencies from the Hilt singleton component to code that cannot take
 * constructor injection, through a static lookup.
 */
package via.rider.frontend.network

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkingProvider {
    fun legacyNetworkingDI(): NetworkDependencies

    companion object {
        @JvmStatic
        fun get(
            appContext: Context = ViaRiderApplication.getInstance(),
        ): NetworkDependencies {
            return EntryPoints
                .get(appContext, NetworkingProvider::class.java)
                .legacyNetworkingDI()
        }
    }
}
