package via.rider;

import via.rider.account.data_manager.AccountDataManagerEntryPoint;
import via.rider.account.use_case.AccountUseCaseEntryPoint;
import via.rider.analytics.AnalyticsEntryPoint;
import via.rider.analytics.leanplum.LeanplumEntryPoint;
import via.rider.analytics.leanplum.LeanplumManagerEntryPoint;
import via.rider.features.analytics.AnalyticsReporterEntryPoint;
import via.rider.features.analytics.FeatureAnalyticsEntryPoint;
import via.rider.features.city.CityManagerEntryPoint;
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint;
import via.rider.features.common.di.CommonEntryPoint;
import via.rider.features.common.drawer.di.DrawerEntryPoint;
import via.rider.features.common.repository.CommonRepositoryEntryPoint;
import via.rider.features.delete_account.repository.DeleteAccountRepositoryEntryPoint;
import via.rider.features.extra_passengers.di.module.ExtraPassengersEntryPoint;
import via.rider.features.flexity_reader.usecase.FlexityReaderUseCaseEntryPoint;
import via.rider.features.notifications.NotificationsEntryPoint;
import via.rider.features.payment_methods.PaymentMethodsEntryPoint;
import via.rider.features.poi.di.PoiEntryPoint;
import via.rider.features.proposal.di.ProposalEntryPoint;
import via.rider.features.service_area.module.ServiceAreaEntryPoint;
import via.rider.features.service_area.usecase.ServiceAreaUseCaseEntryPoint;
import via.rider.features.settings.di.SettingsEntryPoint;
import via.rider.features.splash.usecase.SplashUseCaseEntryPoint;
import via.rider.features.splash.usecase.cache.SplashCacheEntryPoint;
import via.rider.features.splash.usecase.entry_points.CityCommonRepositoryEntryPoint;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.features.splash.usecase.entry_points.GetAndCacheAccountEntryPoint;
import via.rider.features.splash.usecase.entry_points.RiderConfigurationEntryPoint;
import via.rider.features.splash.usecase.entry_points.SplashPoiEntryPoint;
import via.rider.features.subservices.module.SubServicesEntryPoint;
import via.rider.features.timeslots.di.TimeslotsEntryPoint;
import via.rider.features.trip_details.TripDetailsEntryPoint;
import via.rider.features.van_route.di.VanRouteEntryPoint;
import via.rider.frontend.network.NetworkingEntryPoint;
import via.rider.repository.AnalyticsRepositoryEntryPoint;
import via.rider.repository.AuthErrorRepositoryEntryPoint;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.PredefinedSuggestedPoisModuleEntryPoint;
import via.rider.repository.RiderConsentStatusRepositoryEntrypoint;
import via.rider.repository.entrypoints.di.ABTestingRepositoryEntrypoint;

// Aggregates the application-wide entry points.
public abstract class ApplicationComponentBase implements dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      dagger.hilt.internal.GeneratedComponent,
      ApplicationInjector,
      RiderAppEntryPoint,
      AccountDataManagerEntryPoint,
      AccountUseCaseEntryPoint,
      AnalyticsEntryPoint,
      LeanplumEntryPoint,
      LeanplumManagerEntryPoint,
      FeatureAnalyticsEntryPoint,
      AnalyticsReporterEntryPoint,
      CityManagerEntryPoint,
      AccessibilityEntryPoint,
      CommonEntryPoint,
      DrawerEntryPoint,
      CommonRepositoryEntryPoint,
      DeleteAccountRepositoryEntryPoint,
      ExtraPassengersEntryPoint,
      FlexityReaderUseCaseEntryPoint,
      NotificationsEntryPoint,
      PaymentMethodsEntryPoint,
      PoiEntryPoint,
      ProposalEntryPoint,
      ServiceAreaEntryPoint,
      ServiceAreaUseCaseEntryPoint,
      SettingsEntryPoint,
      SplashUseCaseEntryPoint,
      SplashCacheEntryPoint,
      GetAndCacheAccountEntryPoint,
      CityCommonRepositoryEntryPoint,
      FeatureTogglesEntryPoint,
      SplashPoiEntryPoint,
      RiderConfigurationEntryPoint,
      SubServicesEntryPoint,
      TimeslotsEntryPoint,
      TripDetailsEntryPoint,
      VanRouteEntryPoint,
      NetworkingEntryPoint,
      AnalyticsRepositoryEntryPoint,
      AuthErrorRepositoryEntryPoint,
      LocalRiderConfigurationRepositoryEntrypoint,
      PredefinedSuggestedPoisModuleEntryPoint,
      RiderConsentStatusRepositoryEntrypoint,
      ABTestingRepositoryEntrypoint {
}
