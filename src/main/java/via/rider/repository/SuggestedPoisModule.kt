/*
 * Registers, in Hilt's singleton component, an unscoped provider that builds a new
 * PredefinedSuggestedPoisRepository whenever the dependency is requested.
 */
package via.rider.repository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal class SuggestedPoisModule {

    @Provides
    fun providePredefinedSuggestedPoisRepository(): PredefinedSuggestedPoisRepository {
        return PredefinedSuggestedPoisRepository()
    }
}
