/*
 * Static setters that each place one dependency into its own field of ViaRiderApplication. Every
 * method performs a single direct reference assignment with no null check, so passing null stores
 * null, and a later call for the same field replaces the earlier value. No two methods write the
 * same field, so their calls do not depend on one another's order. Direct field access compiles
 * because ViaRiderApplication is in this package and its target fields are not private.
 */
package via.rider;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.AnalyticsStarter;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.leanplum.LeanplumInitializer;
import via.rider.analytics.manager.MParticleManager;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.common.monitoring.SentryConfigurator;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.features.polygons.OriginPolygonResolver;
import via.rider.features.polygons.PolygonGeometry;
import via.rider.features.polygons.PolygonSelector;
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.frontend.interceptors.HeadersInterceptor;
import via.rider.frontend.interceptors.SecurityHeadersInterceptor;
import via.rider.managers.AppSettings;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;

/**
 * The helpers are static, so callers invoke them on the class with the application passed in; no
 * injector instance is needed.
 */
public abstract class ViaRiderApplicationInjector implements MembersInjector<ViaRiderApplication> {
  /**
   * The field is accountDataManager, though the method says DataManager and the type is
   * AccountDataSource.
   */
  public static void injectDataManager(ViaRiderApplication instance,
      AccountDataSource dataManager) {
    instance.accountDataManager = dataManager;
  }

  /**
   * Stores the service-area use case exactly as given.
   */
  public static void injectCityServiceAreaUseCase(ViaRiderApplication instance,
      GetCityServiceAreaUseCase cityServiceAreaUseCase) {
    instance.cityServiceAreaUseCase = cityServiceAreaUseCase;
  }

  /**
   * The PolygonSelector ends up in the field named polygonsUseCase.
   */
  public static void injectPolygonsUseCase(ViaRiderApplication instance,
      PolygonSelector polygonsUseCase) {
    instance.polygonsUseCase = polygonsUseCase;
  }

  /**
   * The OriginPolygonResolver ends up in the field named polygonsRepository.
   */
  public static void injectPolygonsRepository(ViaRiderApplication instance,
      OriginPolygonResolver polygonsRepository) {
    instance.polygonsRepository = polygonsRepository;
  }

  /**
   * The HeadersInterceptor goes into clientInterceptor. SecurityHeadersInterceptor is set
   * separately by injectSecurityHeadersInterceptor.
   */
  public static void injectInterceptor(ViaRiderApplication instance,
      HeadersInterceptor clientInterceptor) {
    instance.clientInterceptor = clientInterceptor;
  }

  /**
   * The field heartbeatManager holds a HeartBeatSender, not a HeartBeatManager.
   */
  public static void injectHeartBeat(ViaRiderApplication instance,
      HeartBeatSender heartbeatManager) {
    instance.heartbeatManager = heartbeatManager;
  }

  /**
   * The StripeConfigInitializer ends up in paymentsUseCase.
   */
  public static void injectPaymentsUseCase(ViaRiderApplication instance,
      StripeConfigInitializer paymentsUseCase) {
    instance.paymentsUseCase = paymentsUseCase;
  }

  /**
   * Sets only the initializer. The content updater has its own field, set by
   * injectLeanplumAnalytics.
   */
  public static void injectLeanplumInitializer(ViaRiderApplication instance,
      LeanplumInitializer leanplumInitializer) {
    instance.leanplumInitializer = leanplumInitializer;
  }

  /**
   * The LeanplumContentUpdater ends up in leanplumAnalytics.
   */
  public static void injectLeanplumAnalytics(ViaRiderApplication instance,
      LeanplumContentUpdater leanplumAnalytics) {
    instance.leanplumAnalytics = leanplumAnalytics;
  }

  /**
   * The AnalyticsStarter ends up in analyticsManager.
   */
  public static void injectAnalytics(ViaRiderApplication instance,
      AnalyticsStarter analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * The SentryConfigurator ends up in monitoringManager.
   */
  public static void injectMonitoring(ViaRiderApplication instance,
      SentryConfigurator monitoringManager) {
    instance.monitoringManager = monitoringManager;
  }

  public static void injectFeatureToggleRepository(ViaRiderApplication instance,
      LocalFeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectRiderConfigurationRepository(ViaRiderApplication instance,
      LocalRiderConfigurationRepository riderConfigurationRepository) {
    instance.riderConfigurationRepository = riderConfigurationRepository;
  }

  public static void injectMParticleManager(ViaRiderApplication instance,
      MParticleManager mParticleManager) {
    instance.mParticleManager = mParticleManager;
  }

  /**
   * Sets the registration use case; the consent status repository is set separately by
   * injectConsentStatusRepository.
   */
  public static void injectRegisterConsentStatusUseCase(ViaRiderApplication instance,
      RegisterConsentStatusUseCase registerConsentStatusUseCase) {
    instance.registerConsentStatusUseCase = registerConsentStatusUseCase;
  }

  public static void injectConsentStatusRepository(ViaRiderApplication instance,
      RiderConsentStatusRepository consentStatusRepository) {
    instance.consentStatusRepository = consentStatusRepository;
  }

  /**
   * The field name, updateMParticleAttributesUseCase, is shorter than this method's name.
   */
  public static void injectUpdateMParticleUserAttributesUseCase(ViaRiderApplication instance,
      UpdateMParticleUserAttributesUseCase updateMParticleAttributesUseCase) {
    instance.updateMParticleAttributesUseCase = updateMParticleAttributesUseCase;
  }

  /**
   * Despite the method name, the value is a LocationSelectionSource stored in
   * mapActivityViewModel.
   */
  public static void injectMapActivityViewModel(ViaRiderApplication instance,
      LocationSelectionSource mapActivityViewModel) {
    instance.mapActivityViewModel = mapActivityViewModel;
  }

  /**
   * The PolygonGeometry ends up in polygonsFetcher.
   */
  public static void injectPolygonsFetcher(ViaRiderApplication instance,
      PolygonGeometry polygonsFetcher) {
    instance.polygonsFetcher = polygonsFetcher;
  }

  public static void injectSecurityHeadersInterceptor(ViaRiderApplication instance,
      SecurityHeadersInterceptor securityHeadersInterceptor) {
    instance.securityHeadersInterceptor = securityHeadersInterceptor;
  }

  /**
   * Stores the AppSettings in the field named appSettings.
   */
  public static void injectFeatureFlagManager(ViaRiderApplication instance,
      AppSettings featureFlagManager) {
    instance.appSettings = featureFlagManager;
  }

  public static void injectSubServiceRepository(ViaRiderApplication instance,
      SubServiceRepository subServiceRepository) {
    instance.subServiceRepository = subServiceRepository;
  }

  /**
   * Stores the HiltWorkerFactory reference as given, without wrapping it.
   */
  public static void injectWorkerFactory(ViaRiderApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
