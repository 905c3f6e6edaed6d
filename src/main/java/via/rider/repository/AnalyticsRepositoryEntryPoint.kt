/*
 * Gives code outside Hilt injection access to the singleton-scoped AnalyticsRepository by looking
 * it up through this entry point.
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
interface AnalyticsRepositoryEntryPoint {
    fun analyticsRepository(): AnalyticsRepository

    companion object {
        /**
         * With JvmOverloads, Java callers also get a no-argument overload that uses the
         * application instance as the context.
         */
        @JvmStatic
        @JvmOverloads
        fun getAnalyticsRepository(
            context: Context = ViaRiderApplication.getInstance()
        ): AnalyticsRepository =
            EntryPoints.get(context, AnalyticsRepositoryEntryPoint::class.java).analyticsRepository()
    }
}
