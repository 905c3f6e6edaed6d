/*
 * Builds the analytics collaborators: a tracker that filters events by consent, the verifier it
 * uses, a consent manager, and the setup objects for AppsFlyer and mParticle. The consent manager
 * is built from whatever account data is held when it is provided. The mParticle initializer gets
 * a callback that registers consent status and passes the resulting tracking flag on to Branch and
 * AppsFlyer, so those two SDKs follow the registered consent.
 */
package via.rider.analytics

import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.usecase.AppsFlyerInitializer
import via.rider.analytics.usecase.AppsFlyerTrackingController
import via.rider.analytics.usecase.BranchTrackingController
import via.rider.analytics.usecase.ConsentEventVerifier
import via.rider.analytics.usecase.ConsentManagerFactory
import via.rider.analytics.usecase.InitMParticleUseCase
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase
import via.rider.eventbus.EventPublisher
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase
import via.rider.frontend.response.GetAccountResponse
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.RiderConsentStatusRepository
import via.sdk.consentmanager.ConsentManager

class AnalyticsModule {

    /**
     * The tracker decides at construction whether consent checks apply, from the configured
     * consent types, so configuration changes after this call do not change its filtering.
     */
    fun provideAnalyticsTracker(
        verifyConsentForEventUseCase: ConsentEventVerifier,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository
    ): ConsentFilteredAnalyticsTracker {
        return ConsentFilteredAnalyticsTracker(
            verifyConsentForEventUseCase,
            localRiderConfigurationRepository,
        )
    }

    fun provideVerifyConsentForEventUseCase(
        consentManager: ConsentManager
    ): ConsentEventVerifier = ConsentEventVerifier(consentManager)


    /**
     * The account value is read once, when this method runs; if no account has loaded yet, the
     * factory receives a null rider consent.
     */
    fun provideConsentManager(
        app: ViaRiderApplication,
        accountManager: AccountDataSource
    ): ConsentManager {
        val packageName = app.packageName
        val value: GetAccountResponse? = accountManager.data.value
        val riderConsent = value?.riderConsent

        val provider =  ConsentManagerFactory(packageName, riderConsent)
        return provider.createConsentManager(app)
    }


         fun provideInitAppsFlyerUseCase(
             riderConsentStatusRepository: RiderConsentStatusRepository
         ) = AppsFlyerInitializer(riderConsentStatusRepository)

         fun providesInitMParticleUseCase(
             app: ViaRiderApplication,
             credentialsRepository: CredentialsRepository,
             busProvider: EventPublisher,
             accountManager: AccountDataSource,
             updateMParticleUserAttributesUseCase: UpdateMParticleUserAttributesUseCase,
             registerConsentStatusUseCase: RegisterConsentStatusUseCase,
             updateBranchConsentUseCase: BranchTrackingController,
             updateAppsFlyerConsentUseCase: AppsFlyerTrackingController,

         ): InitMParticleUseCase {
             return InitMParticleUseCase(
                 app,
                 credentialsRepository,
                 busProvider,
                 accountManager,
                 updateMParticleUserAttributesUseCase,
                 onIdentifySuccess = {
                     registerConsentStatusUseCase.execute {
                         updateBranchConsentUseCase.setTrackingEnabled(isTrackingEnabled = it)
                         updateAppsFlyerConsentUseCase.setTrackingEnabled(
                             context = app,
                             isTrackingEnabled = it
                         )
                     }
                 },
             )
         }
}
