/*
 * Hilt entry point that lets code without injection get the singleton-component CityManager
 * through static accessors.
 */
package via.rider.features.city

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@InstallIn(SingletonComponent::class)
@EntryPoint
interface CityManagerProvider {
    fun getCityManager(): CityManager

    companion object {
        @JvmStatic
        fun get(): CityManager {
            return getCityManager()
        }

        @JvmStatic
        fun getCityManager(context: Context = ViaRiderApplication.getInstance()): CityManager {
            return EntryPoints.get(
                context,
                CityManagerProvider::class.java
            ).getCityManager()
        }
    }
}
