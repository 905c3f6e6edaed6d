/*
 * Hilt entry point on the singleton component that exposes the local feature-toggle repository and
 * the use case that gets and caches feature toggles to code outside injection. Both companion
 * functions are @JvmStatic, so Java can call them without naming the companion.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.splash.usecase.GetAndCacheFeatureTogglesUseCase
import via.rider.repository.LocalFeatureToggleRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeatureTogglesEntryPoint {

    fun getLocalRepository(): LocalFeatureToggleRepository

    fun getFeatureTogglesUseCase(): GetAndCacheFeatureTogglesUseCase

    companion object FeatureTogglesEntryPointAccessor {
        /**
         * Shorthand for getEntryPoint that always passes the application instance explicitly.
         */
        @JvmStatic
        fun get(): FeatureTogglesEntryPoint =
            FeatureTogglesEntryPointAccessor.getEntryPoint(ViaRiderApplication.getInstance())

        @JvmStatic
        fun getEntryPoint(
            context: Context = ViaRiderApplication.getInstance()
        ): FeatureTogglesEntryPoint {
            return EntryPointAccessors.fromApplication(context, FeatureTogglesEntryPoint::class.java)
        }
    }
}
