/*
 * Builds the two flexity reader use cases from the repository passed in. Nothing is cached or
 * scoped here, so each call returns a new use case built around whatever repository the caller
 * supplies.
 */
package via.rider.features.flexity_reader.di

import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase

class FlexityReaderUseCaseModule {
    fun provideGrowthBookFeatureToggleUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository
    ): GetGrowthBookFeatureToggleUseCase {
        return GetGrowthBookFeatureToggleUseCase(flexityReaderConfigRepository)
    }

    fun provideProposalOptionUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository
    ): GetProposalOptionUseCase {
        return GetProposalOptionUseCase(flexityReaderConfigRepository)
    }
}
