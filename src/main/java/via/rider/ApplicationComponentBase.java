package via.rider;

import via.rider.account.data_manager.AccountDataManagerEntryPoint;
import via.rider.account.use_case.LogOutUseCaseProvider;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.leanplum.LeanplumContentUpdaterProvider;
import via.rider.analytics.leanplum.LeanplumInboxProvider;
import via.rider.features.analytics.AnalyticsProvider;
import via.rider.features.analytics.TrackerProvider;
import via.rider.features.city.CityManagerProvider;
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint;
import via.rider.features.common.di.ListenForInitialMapActivityBrowseEventEntryPoint;
import via.rider.features.booking_flow.di.BookingFlowEntryPoint;
import via.rider.features.authentication.login.LoginProvider;
import via.rider.features.common.drawer.di.DrawerRouterProvider;
import via.rider.features.dialog.DialogManagerEntryPoint;
import via.rider.features.common.repository.RiderConfigRepositoryProvider;
import via.rider.features.delete_account.repository.DeleteAccountRepositoryProvider;
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule;
import via.rider.features.flexity_reader.usecase.FeatureToggleUseCaseProvider;
import via.rider.features.notifications.NotificationsEntryPoint;
import via.rider.features.payment_methods.ConfirmPaymentEntryPoint;
import via.rider.features.poi.di.PoiEntryPoint;
import via.rider.features.proposal.di.ProposalFlowsEntryPoint;
import via.rider.features.service_area.module.PolygonsEntryPoint;
import via.rider.features.service_area.usecase.RoutePermissionEntryPoint;
import via.rider.features.settings.di.SettingsEntryPoint;
import via.rider.features.splash.usecase.SplashUseCaseEntryPoint;
import via.rider.features.splash.usecase.cache.CacheEntryPoint;
import via.rider.features.splash.usecase.entry_points.CityCommonRepositoryEntryPoint;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.features.splash.usecase.entry_points.GetAndCacheAccountEntryPoint;
import via.rider.features.splash.usecase.entry_points.RiderConfigurationEntryPoint;
import via.rider.features.subservices.module.SubServiceEntryPoint;
import via.rider.features.timeslots.di.TimeslotsRepositoryProvider;
import via.rider.features.trip_details.TripDetailsEntryPoint;
import via.rider.features.van_route.di.VanRouteEntryPoint;
import via.rider.frontend.network.NetworkingProvider;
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
      AppEntryPoint,
      AccountDataManagerEntryPoint,
      LogOutUseCaseProvider,
      AnalyticsComponent,
      LeanplumContentUpdaterProvider,
      LeanplumInboxProvider,
      TrackerProvider,
      AnalyticsProvider,
      CityManagerProvider,
      AccessibilityEntryPoint,
      ListenForInitialMapActivityBrowseEventEntryPoint,
      DrawerRouterProvider,
      RiderConfigRepositoryProvider,
      DeleteAccountRepositoryProvider,
      ProposalFlowHelperModule,
      FeatureToggleUseCaseProvider,
      NotificationsEntryPoint,
      ConfirmPaymentEntryPoint,
      PoiEntryPoint,
      ProposalFlowsEntryPoint,
      PolygonsEntryPoint,
      RoutePermissionEntryPoint,
      SettingsEntryPoint,
      SplashUseCaseEntryPoint,
      CacheEntryPoint,
      GetAndCacheAccountEntryPoint,
      CityCommonRepositoryEntryPoint,
      FeatureTogglesEntryPoint,
      via.rider.features.splash.usecase.entry_points.PoiEntryPoint,
      RiderConfigurationEntryPoint,
      SubServiceEntryPoint,
      TimeslotsRepositoryProvider,
      TripDetailsEntryPoint,
      VanRouteEntryPoint,
      NetworkingProvider,
      AnalyticsRepositoryEntryPoint,
      AuthErrorRepositoryEntryPoint,
      LocalRiderConfigurationRepositoryEntrypoint,
      PredefinedSuggestedPoisModuleEntryPoint,
      RiderConsentStatusRepositoryEntrypoint,
      ABTestingRepositoryEntrypoint,
      BookingFlowEntryPoint,
      DialogManagerEntryPoint,
      LoginProvider {
}
