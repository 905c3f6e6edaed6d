package via.rider.features.im_late.di

import via.rider.features.city.CityManager
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.im_late.mapper.BookedProposalMapper
import via.rider.features.im_late.repo.ImLateRepository
import via.rider.features.im_late.repo.ImLateRepositoryImpl
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DeviceInfo

class ImLateModule {
    fun provideImLateMapper(localFeatureToggleRepository: LocalFeatureToggleRepository,
        heartbeatInfoRepository: HeartBeatManager
    ): BookedProposalMapper {
        // The mapper takes the heartbeat manager first and the feature toggle repository second,
        // the reverse of this function's parameter order.
        return BookedProposalMapper(heartbeatInfoRepository, localFeatureToggleRepository)
    }

    fun provideImLateRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo,
        cityManager: CityManager
    ): ImLateRepository {
        // Callers get the implementation only through the ImLateRepository interface type.
        return ImLateRepositoryImpl(credentialsRepository, clientUtil, cityManager)
    }
}
