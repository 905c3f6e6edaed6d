/*
 * Gives code outside Hilt injection, including Java callers through the static get, access to the
 * singleton-component ABTestingRepository binding.
 */
package via.rider.repository.entrypoints.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.repository.ABTestingRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ABTestingRepositoryEntrypoint {
    fun abTestingRepository(): ABTestingRepository

    companion object {
        /**
         * Defaults to the application instance, so callers with no context at hand can still reach
         * the binding.
         */
        @JvmStatic
        fun get(appContext: Context = ViaRiderApplication.getInstance()) =
            EntryPoints.get(
                appContext,
                ABTestingRepositoryEntrypoint::class.java
            ).abTestingRepository()
    }
}
