package via.rider.features.common.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase

/**
 * Exposes the singleton-component use case to callers that cannot be injected by Hilt.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ListenForInitialMapActivityBrowseEventEntryPoint {

    fun getUseCase(): ListenForInitialMapActivityBrowseEventUseCase

    companion object {
        /**
         * Resolves [ListenForInitialMapActivityBrowseEventUseCase] from Hilt,
         * using the given [Context] as the component source.
         */
        @JvmStatic
        fun get(context: Context): ListenForInitialMapActivityBrowseEventUseCase {
            // The application context is used so that EntryPoints resolves the application
            // component from it.
            return EntryPoints
                .get(context.applicationContext, ListenForInitialMapActivityBrowseEventEntryPoint::class.java)
                .getUseCase()
        }
    }
}
