/*
 * Builds the mParticle initialization use case through AnalyticsModule from the application,
 * credentials, event publisher, account data, user-attribute updater, consent status registration
 * and the Branch and AppsFlyer tracking controllers. Nothing is cached; each call asks the module
 * again, and a null result throws a NullPointerException instead of being returned.
 */
package via.rider.analytics;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.usecase.AppsFlyerTrackingController;
import via.rider.analytics.usecase.BranchTrackingController;
import via.rider.analytics.usecase.InitMParticleUseCase;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.eventbus.EventPublisher;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.repository.CredentialsRepository;

public abstract class ProvideInitMParticleUseCaseFactory implements dagger.internal.Factory<InitMParticleUseCase> {
    /**
     * The module itself is the one argument not forwarded; the module method it calls is named
     * providesInitMParticleUseCase, with an extra s, unlike this method.
     */
    public static InitMParticleUseCase provideInitMParticleUseCase(AnalyticsModule analyticsModule, ViaRiderApplication viaRiderApplication, CredentialsRepository credentialsRepository, EventPublisher eventPublisher, AccountDataSource accountDataSource, UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase, RegisterConsentStatusUseCase registerConsentStatusUseCase, BranchTrackingController branchTrackingController, AppsFlyerTrackingController appsFlyerTrackingController) {
        // Forwards all eight dependencies in the same order to the module method, so matching the
        // parameter order is required; the result passes through dagger.internal.Preconditions.checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(analyticsModule.providesInitMParticleUseCase(viaRiderApplication, credentialsRepository, eventPublisher, accountDataSource, updateMParticleUserAttributesUseCase, registerConsentStatusUseCase, branchTrackingController, appsFlyerTrackingController));
    }
}
