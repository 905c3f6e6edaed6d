/*
 * Hilt entry point that hands the feature toggle use case to code that cannot be injected.
 * createFromContext looks it up through the given context, which defaults to the application
 * instance.
 */
package via.rider.features.flexity_reader.usecase

import android.content.Context
import dagger.hilt.EntryPoints
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication

interface FeatureToggleUseCaseProvider {

    fun getFeatureToggleUseCase(): GetGrowthBookFeatureToggleUseCase

    companion object {
        /**
         * JvmStatic lets Java callers invoke this directly on the interface instead of through
         * Companion.
         */
        @JvmStatic
        fun createFromContext(
            context: Context = ViaRiderApplication.getInstance()
        ): GetGrowthBookFeatureToggleUseCase {
            return EntryPoints.get(
                context,
                FeatureToggleUseCaseProvider::class.java
            ).getFeatureToggleUseCase()
        }
    }
}
