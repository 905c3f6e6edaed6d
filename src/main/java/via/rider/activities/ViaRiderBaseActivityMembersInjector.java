/*
 * Static setters that assign ViaRiderBaseActivity's shared dependencies, covering account data,
 * analytics, dialogs, city, settings, sharing and a set of repositories. Each method is a single
 * field assignment with no checks. A null argument simply leaves the field null, and the order of
 * calls does not matter because no method reads another's field.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.data_manager.LogoutStatusEmitter;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.features.city.CityManager;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.share.ShareIntentFactory;
import via.rider.managers.AppSettings;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;

/**
 * Abstract and made only of static methods, so it is never instantiated directly.
 */
public abstract class ViaRiderBaseActivityMembersInjector
    implements MembersInjector<ViaRiderBaseActivity> {

    /**
     * The AccountDataSource is stored in the field named accountManager; the field name differs
     * from the parameter type.
     */
    public static void injectAccountManager(ViaRiderBaseActivity instance, AccountDataSource accountDataSource) {
        instance.accountManager = accountDataSource;
    }

    /**
     * Direct assignment; the activity reads the factory later.
     */
    public static void injectAnalyticsLogFactory(ViaRiderBaseActivity instance, AnalyticsLogFactory analyticsLogFactory) {
        instance.analyticsLogFactory = analyticsLogFactory;
    }

    /**
     * Stores the dialog manager unchanged.
     */
    public static void injectDialogManager(ViaRiderBaseActivity instance, DialogManager dialogManager) {
        instance.dialogManager = dialogManager;
    }

    /**
     * The parameter's type is ShowForceUpdateDialogUseCase; the field name drops the dialog part.
     */
    public static void injectForceUpdateUseCase(ViaRiderBaseActivity instance, ShowForceUpdateDialogUseCase forceUpdateUseCase) {
        instance.forceUpdateUseCase = forceUpdateUseCase;
    }

    public static void injectLogOutUseCase(ViaRiderBaseActivity instance, LogOutUseCase logOutUseCase) {
        instance.logOutUseCase = logOutUseCase;
    }

    /**
     * A LogoutStatusEmitter is stored in the field named accountDataStore.
     */
    public static void injectAccountDataStore(ViaRiderBaseActivity instance, LogoutStatusEmitter accountDataStore) {
        instance.accountDataStore = accountDataStore;
    }

    /**
     * A CityManager is stored in the field named currentCityProvider.
     */
    public static void injectCurrentCityProvider(ViaRiderBaseActivity instance, CityManager currentCityProvider) {
        instance.currentCityProvider = currentCityProvider;
    }

    public static void injectCredentialsRepository(ViaRiderBaseActivity instance, CredentialsRepository credentialsRepository) {
        instance.credentialsRepository = credentialsRepository;
    }

    /**
     * Stores the repository tracking whether a logout is in progress.
     */
    public static void injectIsInLogoutFlowRepository(ViaRiderBaseActivity instance, IsInLogoutFlowRepository isInLogoutFlowRepository) {
        instance.isInLogoutFlowRepository = isInLogoutFlowRepository;
    }

    /**
     * DataLoadListener.onFeatureToggles saves into this field later, so it must be set before sync
     * callbacks arrive.
     */
    public static void injectFeatureToggleRepository(ViaRiderBaseActivity instance, LocalFeatureToggleRepository featureToggleRepository) {
        instance.featureToggleRepository = featureToggleRepository;
    }

    /**
     * BaseLoginActivity reads the rider configuration through this repository.
     */
    public static void injectLocalRiderConfigRepository(ViaRiderBaseActivity instance, LocalRiderConfigurationRepository localRiderConfigRepository) {
        instance.localRiderConfigRepository = localRiderConfigRepository;
    }

    public static void injectLoginEmailRepository(ViaRiderBaseActivity instance, LoginEmailRepository loginEmailRepository) {
        instance.loginEmailRepository = loginEmailRepository;
    }

    public static void injectRideDetailsRepository(
        ViaRiderBaseActivity instance, RideDetailsRepository rideDetailsRepository) {
        // Plain assignment of the ride details repository.
        instance.rideDetailsRepository = rideDetailsRepository;
    }

    public static void injectRideRepository(ViaRiderBaseActivity instance, RideRepository rideRepository) {
        instance.rideRepository = rideRepository;
    }

    /**
     * Separate from localRiderConfigRepository; both fields exist on the activity.
     */
    public static void injectRiderConfigRepository(
        ViaRiderBaseActivity instance, RiderConfigRepository riderConfigRepository) {
        instance.riderConfigRepository = riderConfigRepository;
    }

    /**
     * An AppSettings instance is stored in the field named screenSettingsManager.
     */
    public static void injectScreenSettingsManager(
        ViaRiderBaseActivity instance, AppSettings screenSettingsManager) {
        instance.screenSettingsManager = screenSettingsManager;
    }

    public static void injectShareIntentFactory(ViaRiderBaseActivity instance, ShareIntentFactory shareIntentFactory) {
        instance.shareIntentFactory = shareIntentFactory;
    }

    /**
     * DataLoadListener.onShareConfigurations saves into this field, so it must be set before that
     * callback.
     */
    public static void injectShareConfigRepository(
        ViaRiderBaseActivity instance, ShareConfigurationRepository shareConfigRepository) {
        instance.shareConfigRepository = shareConfigRepository;
    }

    public static void injectUpdateMParticleUserAttributesUseCase(
        ViaRiderBaseActivity instance, UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase) {
        // Stores the use case that updates mParticle user attributes.
        instance.updateMParticleUserAttributesUseCase = updateMParticleUserAttributesUseCase;
    }

    public static void injectUserHelpInfoRepository(
        ViaRiderBaseActivity instance, UserHelpInfoRepository userHelpInfoRepository) {
        instance.userHelpInfoRepository = userHelpInfoRepository;
    }

    /**
     * Stores the user photo repository unchanged.
     */
    public static void injectUserPhotoRepository(ViaRiderBaseActivity instance, UserPhotoRepository userPhotoRepository) {
        instance.userPhotoRepository = userPhotoRepository;
    }

    public static void injectNewViaPassRepository(
        ViaRiderBaseActivity instance, NewViaPassRepository newViaPassRepository) {
        // Direct assignment of the pass repository.
        instance.newViaPassRepository = newViaPassRepository;
    }

    /**
     * A ConsentFilteredAnalyticsTracker is stored in the field named eventLogger.
     */
    public static void injectEventLogger(ViaRiderBaseActivity instance, ConsentFilteredAnalyticsTracker eventLogger) {
        instance.eventLogger = eventLogger;
    }
}
