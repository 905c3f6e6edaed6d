package via.rider.features.consent_manager

import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase
import via.rider.repository.RiderConsentStatusRepository

class ConsentManagerModule {

    fun provideRiderConsentStatusRepository(application: ViaRiderApplication): RiderConsentStatusRepository {
        // The repository is built on the shared AccountDataSource, once per call;
        // each provide call yields a new repository.
        val dataSource = AccountDataSource.get()

        return RiderConsentStatusRepository(application, dataSource)
    }

    fun provideRegisterConsentStatusUseCase(riderConsentStatusRepository: RiderConsentStatusRepository): RegisterConsentStatusUseCase {
        return RegisterConsentStatusUseCase(riderConsentStatusRepository)
    }

}
