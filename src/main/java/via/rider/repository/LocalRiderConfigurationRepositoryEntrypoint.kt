/*
 * Lets code that Hilt does not inject, including Java callers, fetch the singleton-scoped
 * LocalRiderConfigurationRepository from the Hilt graph.
 */
package via.rider.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LocalRiderConfigurationRepositoryEntrypoint {
    fun getLocalRiderConfigurationRepository(): LocalRiderConfigurationRepository

    companion object {
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): LocalRiderConfigurationRepository {
            val hiltEntryPoint = EntryPoints.get(
                context,
                LocalRiderConfigurationRepositoryEntrypoint::class.java,
            )
            return hiltEntryPoint.getLocalRiderConfigurationRepository()
        }
    }
}
