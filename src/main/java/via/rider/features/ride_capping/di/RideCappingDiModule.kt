/*
 * Builds the ride-capping repository from the application and the rider id.
 */
package via.rider.features.ride_capping.di

import via.rider.ViaRiderApplication
import via.rider.features.ride_capping.repository.RideCappingRepository
import via.rider.features.ride_capping.repository.RideCappingRepositoryImpl
import via.rider.repository.CredentialsRepository

class RideCappingDiModule {
    fun createRideCappingRepository(
        application : ViaRiderApplication,
        credentialsRepository: CredentialsRepository
    ): RideCappingRepository =
        RideCappingRepositoryImpl(
            application,
            credentialsRepository.getRiderId()
        )
}
