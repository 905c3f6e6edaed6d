/*
 * Lets code outside Hilt injection fetch the LoadSplashUseCase from the application's singleton
 * Hilt component.
 */
package via.rider.features.splash.usecase

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashUseCaseEntryPoint {
    fun getLoadSplashUseCase(): LoadSplashUseCase

    companion object {
        /**
         * Exposes create as a static method to Java callers; when no context is passed, the
         * application instance is used to reach the component.
         */
        @JvmStatic
        fun create(context: Context = ViaRiderApplication.getInstance()): LoadSplashUseCase {
            return EntryPoints
                .get(
                    context,
                    SplashUseCaseEntryPoint::class.java
                ).getLoadSplashUseCase()
        }
    }
}
