/*
 * Builds the rider app's object graph for Hilt. A builder takes the one module that needs an
 * outside instance, the application context module, creates the remaining modules with their
 * no-argument constructors and passes all of them to one application-wide component. That
 * component keeps two kinds of binding: memoized providers, each built on its first get() and
 * shared from then on, and plain helper methods that build a new object on every call. It injects
 * the application and answers the app-wide entry points. Hilt asks it for child component builders
 * (activity-retained, activity, ViewModel, fragment, view and service); each child keeps
 * references to its parents and reaches shared objects through the application component. Within
 * an activity, the base-activity members are injected before the subclass's own members.
 */
package via.rider;

import android.app.Activity;
import android.content.SharedPreferences;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.work.WorkManager;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import com.google.gson.Gson;
import com.pelvevan.design_system.ColorPalette;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.AccountModule;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.network.AccountApi;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi;
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromMultiLegApi;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.AnalyticsModule;
import via.rider.analytics.ProvideConsentStatusUseCaseFactory;
import via.rider.analytics.ProvideInitMParticleUseCaseFactory;
import via.rider.analytics.leanplum.LeanplumAppRating;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.leanplum.LeanplumInitializer;
import via.rider.analytics.usecase.AppsFlyerInitializer;
import via.rider.analytics.usecase.InitMParticleUseCase;
import via.rider.analytics.usecase.AppsFlyerTrackingController;
import via.rider.analytics.usecase.BranchTrackingController;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.common.PersonNameFormatter;
import via.rider.common.monitoring.SentryConfigurator;
import via.rider.features.booking_flow.di.BookingFlowUseCaseModule;
import via.rider.features.booking_flow.usecases.BookingFlowActions;
import via.rider.features.booking_flow.usecases.SaveBookingFlowUseCase;
import via.rider.features.booking_flow.usecases.BookingFlowUseCase;
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate;
import via.rider.features.booking_flow.usecases.GetWorkDaysUseCase;
import via.rider.features.booking_flow.usecases.ResetBookingFlowSelectionsOnSubserviceChangeUseCase;
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.features.city.CityManager;
import via.rider.features.common.accessibility.di.AccessibilityHelperModule;
import via.rider.features.common.di.ListenForInitialMapActivityBrowseEventModule;
import via.rider.features.common.drawer.di.DrawerRouterModule;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase;
import via.rider.features.consent_manager.ConsentManagerModule;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.edit_ride_in_wfr.network.EditRideApi;
import via.rider.features.extra_passengers.di.module.ProposalFlowRepositoryFactory;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.feedback.FeedbackFactory;
import via.rider.features.feedback.RideFeedbackEligibility;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.flexity_reader.di.FlexityReaderUseCaseModule;
import via.rider.features.flexity_reader.di.GetProposalOptionUseCaseFactory;
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase;
import via.rider.features.force_update.di.ForceUpdateModule;
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.force_update.use_case.GetForceUpdateStateUseCase;
import via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource;
import via.rider.features.heartbeat.HeartbeatRepository;
import via.rider.features.heartbeat.network.HeartBeatApi;
import via.rider.features.history.networking.RideHistoryApi;
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher;
import via.rider.features.home_search_screen.repo.RecentAddressesRepositoryWrapper;
import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository;
import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource;
import via.rider.features.im_late.di.ImLateModule;
import via.rider.features.im_late.mapper.BookedProposalMapper;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.features.live_activity.di.TripDetailsNotificationModule;
import via.rider.features.map.di.MapModule;
import via.rider.features.msp.usecase.LoadManualSelectionPolygonListStateUseCase;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.passengers_and_luggage.usecase.DefaultPassengersAndLuggageUseCase;
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi;
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase;
import via.rider.features.payment_methods.PaymentMethodsModule;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.features.payments.usecase.GetAvailablePaymentMethodsToAddUseCase;
import via.rider.features.poi.di.PoiModule;
import via.rider.features.poi.repository.PoiTypesCache;
import via.rider.features.poi.repository.PoiRemoteDataSource;
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository;
import via.rider.features.poi.repository.PoiTypesRepository;
import via.rider.features.profile.UserHelpInfoRepositoryProvider;
import via.rider.features.proposal.di.ProposalModule;
import via.rider.features.ride_capping.di.RideCappingDiModule;
import via.rider.features.ride_capping.repository.RideCappingRepository;
import via.rider.features.ride_capping.usecase.RideCappingBannerStateHandler;
import via.rider.features.ride_capping.usecase.RideCappingBannerStateProviderUseCase;
import via.rider.features.ride_capping.usecase.RideCappingReloadAccountListenerUseCase;
import via.rider.features.ride_capping.usecase.RideCappingReloadAccountTriggerUseCase;
import via.rider.features.ride_capping.usecase.RideCappingServiceConstraintUseCase;
import via.rider.features.ride_capping.usecase.RideCappingServiceModelProviderUseCase;
import via.rider.features.service_area.module.ServiceAreaProvidersModule;
import via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.usecase.GetPolygonsForAutoSelectorUseCase;
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.cache.RiderConfigurationCache;
import via.rider.features.splash.usecase.data.FeatureTogglesFetcher;
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase;
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase;
import via.rider.features.splash.usecase.data.GetFlexityReaderConfigForSplashUseCase;
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase;
import via.rider.features.splash.usecase.data.RiderConfigurationFetcher;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.features.subservices.module.SubServiceModule;
import via.rider.features.subservices.repository.SelectedSubServiceRepository;
import via.rider.features.subservices.repository.SubServiceLocalCache;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.subservices.usecase.InitSubServiceFlowTypeUseCase;
import via.rider.features.subservices.usecase.SubServiceResolver;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.tenant.TenantIdSource;
import via.rider.features.timeslots.di.TimeslotsRepositoryModule;
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher;
import via.rider.features.trip_details.TripDetailsModule;
import via.rider.features.trip_details.LegacyMultiLegRouteUseCaseFactory;
import via.rider.features.trip_details.MultiLegRouteUseCaseFactory;
import via.rider.features.trip_details.mapper.TripRouteMapper;
import via.rider.features.tutorial.di.TutorialModule;
import via.rider.features.van_route.di.VanRouteRepositoryProvider;
import via.rider.features.web_verification.repository.WebVerificationLoader;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.frontend.interceptors.HeadersInterceptor;
import via.rider.frontend.interceptors.WhoAmIPostInterceptor;
import via.rider.features.splash.usecase.SplashDependencies;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.AnalyticsRepository;
import via.rider.repository.AuthErrorRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.PlusOneTypeRepository;
import via.rider.repository.PredefinedSuggestedPoisRepository;
import via.rider.repository.PrescheduleRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.SuggestedPoisModule;
import via.rider.services.fcm.FcmTokenServerCache;
import via.rider.services.fcm.network.FcmTokenApi;
import via.rider.util.DeviceInfo;
import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * A static holder with no state of its own. Callers start from builder(), and the private
 * constructor keeps the class from being instantiated.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Returns a new Builder on every call. Two builds therefore give two separate graphs, and each
   * graph has its own set of memoized objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Takes the application context module, the one module that needs an instance from outside;
   * every other module is created here with its no-argument constructor.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. While it is null, build() refuses
     * to run.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails here at once with a NullPointerException from checkNotNull, rather
      // than later inside build(). The builder returns itself so the calls can be chained.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ApplicationComponentBase build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called. This is the only check the builder makes, because every other module is created
      // inside build().
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The module instances are positional and follow the order of the SingletonComponentImpl
      // constructor parameters. Each build() makes new instances of them, so two components built
      // from one Builder share only the application context module.
      return new SingletonComponentImpl(new RiderAppModule(), applicationContextModule, new via.rider.analytics.AnalyticsModule(), new AccountModule(), new ConsentManagerModule(), new NetworkModule2(), new SettingsTenantModule(), new ForceUpdateModule(), new SubServiceModule(), new ServiceAreaProvidersModule(), new FlexityReaderUseCaseModule(), new TripDetailsNotificationModule(), new AccessibilityHelperModule(), new DrawerRouterModule(), new ListenForInitialMapActivityBrowseEventModule(), new TimeslotsRepositoryModule(), new ProposalFlowRepositoryFactory(), new BookingFlowUseCaseModule(), new PaymentMethodsModule(), new PoiModule(), new ProposalModule(), new TripDetailsModule(), new VanRouteRepositoryProvider(), new TutorialModule(), new SuggestedPoisModule(), new UserHelpInfoRepositoryProvider(), new FeedbackFactory(), new ImLateModule(), new RideCappingDiModule());
    }
  }

  /**
   * Collects the activity for one activity component. It carries the application and retained
   * components so that the component it builds can reach their bindings and pass them on to its
   * own children.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Set by activity(...). build() refuses to run while it is still null.
     */
    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @java.lang.Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null activity is rejected here with a NullPointerException. The builder returns itself
      // so Hilt can chain build() onto this call.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @java.lang.Override
    public ViaRiderComponentBase build() {
      // Throws IllegalStateException if activity(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The five activity modules are created fresh for each activity component. The activity goes
      // last and becomes that component's activity field, which fragmentActivity(), the payment
      // clients and the support presenter all read.
      return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
    }
  }

  // Application-wide component: holds the module instances and the singleton-scoped providers.
  private static final class SingletonComponentImpl extends ApplicationComponentBase {
    /**
     * The module instances handed in by the Builder. The providers and helpers below call factory
     * methods on them, so every binding in one component uses the same module objects.
     */
    private final RiderAppModule appModule;

    /**
     * Supplies both the Context and the Application that the factories below receive, through
     * Hilt's two provide methods. It is the only module that comes from outside the builder.
     */
    private final ApplicationContextModule applicationContextModule;

    private final via.rider.analytics.AnalyticsModule analyticsModule;

    private final AccountModule accountModule;

    private final ConsentManagerModule consentManagerModule;

    /**
     * Backs the Retrofit client, the OkHttp interceptors, the object mapper and each API interface
     * created from the shared Retrofit.
     */
    private final NetworkModule2 networkModule;

    /**
     * Backs the tenant id source and the DevSettingsRepository. The authentication bridge and the
     * sub-service resolver both go through it.
     */
    private final SettingsTenantModule settingsTenantModule;

    private final ForceUpdateModule forceUpdateModule;

    private final SubServiceModule subServiceModule;

    private final ServiceAreaProvidersModule serviceAreaModule;

    private final FlexityReaderUseCaseModule flexityReaderUseCaseModule;

    /**
     * Read by liveActivityAvailability() and by the service component's remote view controller and
     * notification builder.
     */
    private final TripDetailsNotificationModule liveActivityModule;

    private final AccessibilityHelperModule accessibilityModule;

    private final DrawerRouterModule drawerRouterModule;

    private final ListenForInitialMapActivityBrowseEventModule commonModule;

    private final TimeslotsRepositoryModule timeslotsModule;

    private final ProposalFlowRepositoryFactory extraPassengersModule;

    private final BookingFlowUseCaseModule bookingFlowModule;

    private final PaymentMethodsModule paymentMethodsModule;

    private final PoiModule poiModule;

    private final ProposalModule proposalModule;

    private final TripDetailsModule tripDetailsModule;

    private final VanRouteRepositoryProvider vanRouteModule;

    private final TutorialModule tutorialModule;

    private final SuggestedPoisModule suggestedPoisModule;

    private final UserHelpInfoRepositoryProvider userHelpInfoRepositoryModule;

    private final FeedbackFactory feedbackModule;

    private final ImLateModule imLateModule;

    private final RideCappingDiModule rideCappingModule;

    /**
     * A self reference that is passed to the retained and service component builders, which keep
     * it as their parent component.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    private SingletonComponentImpl(RiderAppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        via.rider.analytics.AnalyticsModule analyticsModuleParam,
        AccountModule accountModuleParam,
        ConsentManagerModule consentManagerModuleParam,
        NetworkModule2 networkModuleParam,
        SettingsTenantModule settingsTenantModuleParam,
        ForceUpdateModule forceUpdateModuleParam,
        SubServiceModule subServiceModuleParam,
        ServiceAreaProvidersModule serviceAreaModuleParam,
        FlexityReaderUseCaseModule flexityReaderUseCaseModuleParam,
        TripDetailsNotificationModule liveActivityModuleParam,
        AccessibilityHelperModule accessibilityModuleParam,
        DrawerRouterModule drawerRouterModuleParam,
        ListenForInitialMapActivityBrowseEventModule commonModuleParam,
        TimeslotsRepositoryModule timeslotsModuleParam,
        ProposalFlowRepositoryFactory extraPassengersModuleParam,
        BookingFlowUseCaseModule bookingFlowModuleParam,
        PaymentMethodsModule paymentMethodsModuleParam,
        PoiModule poiModuleParam,
        ProposalModule proposalModuleParam,
        TripDetailsModule tripDetailsModuleParam,
        VanRouteRepositoryProvider vanRouteModuleParam,
        TutorialModule tutorialModuleParam,
        SuggestedPoisModule suggestedPoisModuleParam,
        UserHelpInfoRepositoryProvider userHelpInfoRepositoryModuleParam,
        FeedbackFactory feedbackModuleParam,
        ImLateModule imLateModuleParam,
        RideCappingDiModule rideCappingModuleParam) {
      this.appModule = appModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.analyticsModule = analyticsModuleParam;
      this.accountModule = accountModuleParam;
      this.consentManagerModule = consentManagerModuleParam;
      this.networkModule = networkModuleParam;
      this.settingsTenantModule = settingsTenantModuleParam;
      this.forceUpdateModule = forceUpdateModuleParam;
      this.subServiceModule = subServiceModuleParam;
      this.serviceAreaModule = serviceAreaModuleParam;
      this.flexityReaderUseCaseModule = flexityReaderUseCaseModuleParam;
      this.liveActivityModule = liveActivityModuleParam;
      this.accessibilityModule = accessibilityModuleParam;
      this.drawerRouterModule = drawerRouterModuleParam;
      this.commonModule = commonModuleParam;
      this.timeslotsModule = timeslotsModuleParam;
      this.extraPassengersModule = extraPassengersModuleParam;
      this.bookingFlowModule = bookingFlowModuleParam;
      this.paymentMethodsModule = paymentMethodsModuleParam;
      this.poiModule = poiModuleParam;
      this.proposalModule = proposalModuleParam;
      this.tripDetailsModule = tripDetailsModuleParam;
      this.vanRouteModule = vanRouteModuleParam;
      this.tutorialModule = tutorialModuleParam;
      this.suggestedPoisModule = suggestedPoisModuleParam;
      this.userHelpInfoRepositoryModule = userHelpInfoRepositoryModuleParam;
      this.feedbackModule = feedbackModuleParam;
      this.imLateModule = imLateModuleParam;
      this.rideCappingModule = rideCappingModuleParam;
      // Runs only after every module field above has been assigned. The lambdas it stores read
      // those fields when each one first builds its object. dialogsModule, which the dialog
      // manager lambda reads, is a field initializer, so it is already set before the constructor
      // body starts.
      initialize();
    }

    /**
     * Singleton-scoped bindings: each is built on its first get() and kept from then on, so the
     * order of the lines below does not matter.
     */
    private void initialize() {
      // One UserLocationSelectionManager for the graph. The location selection source on the next
      // line, the manual-selection use case, the logout use case and getMapActivityStateHolder()
      // all receive this instance.
      this.mapActivityStateSourceProvider = singleton(() -> MapActivityDependenciesFactory.provideMapActivityDependencies(appModule));
      // Built from the shared state manager above. The booking flow actions, the analytics log
      // factory, the favorites data source, the application and many ViewModels therefore all read
      // one LocationSelectionSource.
      this.mapActivityConfigSourceProvider = singleton(() -> MapActivityViewModelFactory.provideMapActivityViewModel(appModule, mapActivityStateSourceProvider.get()));
      // Created once from the application context and kept for the component's lifetime, so it is
      // tied to the application and not to any activity. ImLateViewModel is its only reader.
      this.plusOneTypeRepository = singleton(() -> PlusOneTypeRepositoryFactory.providePlusOneTypeRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.shareConfigurationRepositoryProvider = singleton(() -> ShareConfigurationRepositoryFactory.provideShareConfigurationRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      // The one address history repository. Both the recent-searches data source and
      // FavoritePickerViewModel read this instance.
      this.addressHistoryRepositoryProvider = singleton(() -> AddressHistoryRepositoryFactory.provideAddressHistoryRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      // The one ride repository. The base activities, CityViewModel, ShareMyRideViewModel,
      // FeedbackViewModel and the feedback dialog manager share it.
      this.rideRepository = singleton(() -> RideRepositoryFactory.provideRideRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.leanplumVariablesWorker = singleton(() -> LeanplumWorkerFactory.provideLeanplumWorker(appModule));
      this.webVerificationRepositoryProvider = singleton(() -> WebVerificationRepositoryFactory.provideWebVerificationRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      // Built from the Application rather than the Context. The cancellation use case, the
      // analytics tracker, the application itself and every base activity receive this one
      // configuration repository.
      this.localRiderConfigurationRepositoryProvider = singleton(() -> LocalConfigurationRepositoryFactory.provideLocalConfigurationRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)));
      // Gets the same LocalRiderConfigurationRepository instance that
      // getLocalRiderConfigurationRepository() returns to activities.
      this.cancellationUseCaseProvider = singleton(() -> CancellationUseCaseFactory.provideCancellationUseCase(appModule, localRiderConfigurationRepositoryProvider.get()));
      // Two sub-service stores come from the same module. This selected one feeds
      // LegacySubServiceUpgradeUseCase. The local cache on the next line feeds
      // SubServiceRepositoryProvider.
      this.selectedSubServiceRepositoryProvider = singleton(() -> via.rider.features.subservices.module.SubServiceRepositoryFactory.provideRepository(subServiceModule));
      this.subServiceDataSourceProvider = singleton(() -> via.rider.features.subservices.module.SubServiceLocalRepositoryFactory.provideLocalRepository(subServiceModule));
      this.rideProposalRepository = singleton(() -> RideProposalRepositoryFactory.provideRideProposalRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.authErrorRepository = singleton(() -> AuthErrorRepositoryFactory.provideAuthErrorRepository(appModule));
      this.predefinedSuggestedPoisRepositoryProvider = singleton(() -> via.rider.repository.SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory.providePredefinedSuggestedPoisRepository(suggestedPoisModule));
      this.analyticsRepository = singleton(() -> AnalyticsRepositoryFactory.provideAnalyticsRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.heartbeatRepositoryProvider = singleton(() -> HeartBeatManagerFactory.provideHeartBeatManager(appModule));
      // One dialog manager: the screens show the dialogs that their view models queue on it.
      this.dialogManagerProvider = singleton(() -> via.rider.features.dialogs.DialogManagerFactory.create(dialogsModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)));
      this.multiLegRepositoryProvider = singleton(() -> via.rider.features.trip_details.MultiLegRepositoryFactory.provideMultiLegRepository(tripDetailsModule));
      // One Gson for the whole graph. The splash caches, the POI preferences, the polygon caches,
      // the FCM token cache and the messaging service all receive this instance.
      this.gsonProvider = singleton(() -> GsonFactory.provideGson(appModule));
      // The first of two SharedPreferences bindings. Both are built over the same app preferences
      // wrapper but through different factories. Only the FCM token cache uses this one.
      this.sharedPreferencesProvider = singleton(() -> SharedPreferencesFactory.provideSharedPreferences(appModule, SharedPreferencesWrapperFactory.provideAppPreferences(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule))));
      // The second SharedPreferences binding. It backs the feature toggle and city splash caches,
      // the RiderConfigurationCache, the POI preferences and both polygon caches.
      this.sharedPreferencesProvider2 = singleton(() -> SharedPreferencesFactory2.provideSharedPreferences(appModule, SharedPreferencesWrapperFactory.provideAppPreferences(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule))));
      // Feature toggles are read through a splash cache built inside this lambda over the second
      // preferences binding and the shared Gson. No other binding holds that cache object.
      this.localFeatureToggleRepositoryProvider = singleton(() -> LocalFeatureToggleRepositoryFactory.provideLocalFeatureToggleRepository(appModule, SplashCacheFactory2.provideSplashCache(appModule, sharedPreferencesProvider2.get(), gsonProvider.get())));
      // The CityManager gets its own splash cache, separate from the RiderConfigurationCache on
      // the next line, though both caches sit on the same preferences and Gson instances.
      this.currentCityRepositoryProvider = singleton(() -> CityFactory.provideCity(appModule, SplashCacheFactory.provideSplashCache(appModule, sharedPreferencesProvider2.get(), gsonProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))));
      this.splashCacheProvider = singleton(() -> SplashCacheEditorFactory.provideSplashCache(appModule, sharedPreferencesProvider2.get(), gsonProvider.get()));
      // The FCM token server cache kept for the graph. SendFcmTokenWorker, fcmTokenSyncUseCase()
      // and the messaging service all receive this instance.
      this.fcmTokenRepositoryProvider = singleton(() -> FcmServiceFactory.provideFcmTokenServerCache(appModule, sharedPreferencesProvider.get(), gsonProvider.get()));
      this.manualSelectionRepositoryProvider = singleton(() -> ManualSelectionFactory.provideManualSelection(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)));
      // Joins the shared location state (through a new
      // ObserveManualSelectionAddressNeededUseCase), the whitelist repository and
      // legacyNetworkingDI(). Because this lambda runs once, the kept use case holds the one
      // network dependencies object it made then.
      this.loadManualSelectionPolygonListStateUseCaseProvider = singleton(() -> ManualSelectionUseCaseFactory.provideManualSelectionUseCase(appModule, viaRiderApplication(), new via.rider.features.home_search_screen.usecase.ObserveManualSelectionAddressNeededUseCase(mapActivityStateSourceProvider.get()), manualSelectionRepositoryProvider.get(), legacyNetworkingDI()));
      // DeviceInfo goes to most network-facing repositories and into the user agent.
      // getClientUtil() returns this same instance.
      this.appUtilsProvider = singleton(() -> UtilProviderFactory.provideUtil(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.eventBusProvider = singleton(() -> EventBusFactory.provideEventBus(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.monitoringManagerProvider = singleton(() -> ContextManagerFactory.provideContextManager(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
      this.headersInterceptorAnalyticsHandler = singleton(() -> HeadersInterceptorAnalyticsHandlerFactory.provideHeadersInterceptorAnalyticsHandler(appModule));
      // The booked-proposal mapper reads the shared feature toggles and heartbeat repository.
      // TripDetailsViewModel is its reader.
      this.imLateMapperProvider = singleton(() -> via.rider.features.im_late.di.ImLateMapperFactory.create(imLateModule, localFeatureToggleRepositoryProvider.get(), heartbeatRepositoryProvider.get()));
      // The ride capping repository is kept once. The banner state provider and the banner state
      // handler therefore both work against this one instance.
      this.rideCappingRepositoryProvider = singleton(() -> via.rider.features.ride_capping.di.RideCappingRepositoryFactory.provideRideCappingRepository(rideCappingModule, mParticleConfiguration(), credentialsRepositoryProvider.get()));
      // Like the repositories on the following lines, this one is built from the same three shared
      // objects: credentials, current city and DeviceInfo.
      this.riderConfigRepositoryProvider = singleton(() -> CommonRepositoryFactory.provideCommonRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()));
      this.prescheduleRepository = singleton(() -> PrescheduleRepositoryFactory.providePrescheduleRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()));
      this.homeSearchRepositoryProvider = singleton(() -> HomeSearchRepositoryFactory.provideHomeSearchRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()));
      // The payment repository for the graph. ConfirmPaymentUseCase, the available-methods use
      // case, two payment ViewModels and the client token provider all use this instance.
      this.paymentsRepositoryProvider = singleton(() -> via.rider.features.payment_methods.CredentialsPaymentRepositoryFactory.provideCredentialsPaymentRepository(paymentMethodsModule, credentialsRepositoryProvider.get(), appUtilsProvider.get(), currentCityRepositoryProvider.get()));
      this.imLateRepositoryProvider = singleton(() -> via.rider.features.im_late.di.ImLateRepositoryFactory.create(imLateModule, credentialsRepositoryProvider.get(), appUtilsProvider.get(), currentCityRepositoryProvider.get()));
      this.timeslotsFetcherProvider = singleton(() -> via.rider.features.timeslots.di.TimeslotsDataFactory.provideTimeslotsData(timeslotsModule, credentialsRepositoryProvider.get(), appUtilsProvider.get()));
      // The account data source that most of the graph reads. The application, base activities,
      // splash, ride capping, payments, the who-am-I interceptor and logout all get this single
      // instance.
      this.accountDataManagerProvider = singleton(() -> via.rider.account.AccountDataManagerFactory.provideAccountDataManager(accountModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), currentCityRepositoryProvider.get(), appUtilsProvider.get()));
      // Account deletion uses the same shared account data source that the rest of the app reads,
      // along with the credentials, city and DeviceInfo.
      this.deleteAccountRepository = singleton(() -> via.rider.account.DeleteAccountRepositoryFactory.provideDeleteAccountRepository(accountModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get(), accountDataManagerProvider.get()));
      this.passengersAndLuggageRepositoryProvider = singleton(() -> passengersAndLuggageUseCase());
      // The attribute updater needs the context, the current city and the account data source.
      // None of those three reaches credentialsRepositoryProvider.
      this.updateMParticleUserAttributesUseCaseProvider = singleton(() -> new UpdateMParticleUserAttributesUseCase(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), currentCityRepositoryProvider.get(), accountDataManagerProvider.get()));
      // credentialsRepositoryProvider depends on the attribute updater above, and that updater's
      // chain (current city, account data source, DeviceInfo) never asks for credentials. If it
      // did, the first get() would re-enter this provider before any instance was stored.
      this.credentialsRepositoryProvider = singleton(() -> CredentialsRepositoryFactory.provideCredentialsRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), updateMParticleUserAttributesUseCaseProvider.get()));
      // The authentication bridge is built from a debug-settings string derived from
      // DevSettingsRepository. The security headers interceptor, headersInterceptor(),
      // LoadSplashUseCase and the application share this instance.
      this.authenticationProvider = singleton(() -> AuthenticationFactory.provideAuthentication(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DebugSettingsStringFactory.provideDebugSettingsString(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DebugSettingsRepositoryFactory.provideDebugSettingsRepository(settingsTenantModule))));
      // One Retrofit serves every API interface below. Its OkHttp client receives the headers,
      // who-am-I, security-headers and error interceptors, and the error interceptor is told
      // whether a logout is in progress. The same AppSettings instance goes both to that
      // interceptor and to Retrofit.
      this.retrofitProvider = singleton(() -> RetrofitFactory.provideRetrofit(networkModule, OkHttpClientFactory.provideOkHttpClient(networkModule, headersInterceptor(), whoAmIPostInterceptor(), SecurityHeadersInterceptorFactory.provideSecurityHeadersInterceptor(networkModule, authenticationProvider.get()), NewErrorInterceptorFactory.provideNewErrorInterceptor(networkModule, monitoringManagerProvider.get(), IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)))), ObjectMapperFactory.provideObjectMapper(networkModule), monitoringManagerProvider.get()));
      // Each API below is created once from the shared Retrofit, so all of them share its client
      // and its interceptors.
      this.accountApiProvider = singleton(() -> via.rider.account.AccountApiFactory.provideAccountApi(accountModule, retrofitProvider.get()));
      this.heartBeatApi = singleton(() -> HeartBeatApiFactory.provideHeartBeatApi(networkModule, retrofitProvider.get()));
      this.editRideApi = singleton(() -> EditRideApiFactory.provideEditRideApi(networkModule, retrofitProvider.get()));
      this.fcmTokenApiProvider = singleton(() -> FcmTokenApiFactory.provideFcmTokenApi(networkModule, retrofitProvider.get()));
      this.rideHistoryApiProvider = singleton(() -> RideHistoryApiFactory.provideRideHistoryApi(networkModule, retrofitProvider.get()));
      this.passengersAndLuggageApiProvider = singleton(() -> PassengersAndLuggageApiFactory.providePassengersAndLuggageApi(networkModule, retrofitProvider.get()));
      // Combines a preferences view taken straight from the wrapper (neither SharedPreferences
      // binding above), an object mapper and an API on the shared Retrofit. Force update, ride
      // capping, the GrowthBook toggle, live activity and trip routing all read this single
      // repository.
      this.flexityReaderConfigRepositoryProvider = singleton(() -> FlexityReaderConfigRepositoryFactory.provideFlexityReaderConfigRepository(appModule, SharedPreferencesFromWrapperFactory.provideSharedPreferencesFromWrapper(appModule, SharedPreferencesWrapperFactory.provideAppPreferences(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule))), ObjectMapperFactory2.provideObjectMapper(appModule), FlexityReaderApiFactory.provideFlexityReaderApi(networkModule, retrofitProvider.get())));
      // Needs the local cache, the account data source, the Flexity reader config and a mapper.
      // Many ViewModels and the application read this single repository through
      // getSubServiceRepository().
      this.subServiceRepositoryProvider = singleton(() -> via.rider.features.subservices.module.SubServiceRepositoryProvider.provideSubServiceRepository(subServiceModule, subServiceDataSourceProvider.get(), accountDataManagerProvider.get(), flexityReaderConfigRepositoryProvider.get(), via.rider.features.subservices.module.SubServiceMapperFactory.provideMapper(subServiceModule)));
      // The sub-service resolver reads the resources from commonConfigurationSource(), the account
      // data source, the configuration, the sub-service repository and the dev settings. The
      // lambda runs once, so it holds the resources object from that single call.
      this.subServicesUseCaseProvider = singleton(() -> via.rider.features.subservices.module.SubServiceUseCaseFactory.provideUseCase(subServiceModule, commonConfigurationSource(), accountDataManagerProvider.get(), localRiderConfigurationRepositoryProvider.get(), subServiceRepositoryProvider.get(), DebugSettingsRepositoryFactory.provideDebugSettingsRepository(settingsTenantModule)));
      this.poiSearchRepositoryProvider = singleton(() -> via.rider.features.poi.di.PoiCredentialsRepositoryFactory.providePoiRepository(poiModule, credentialsRepositoryProvider.get(), subServicesUseCaseProvider.get()));
      this.poiDetailsRepositoryProvider = singleton(() -> poiSearchRepositoryProvider.get());
      // The POI types cache sits on the second preferences binding and the shared Gson.
      // getPoiTypesLocalRepository() and the splash POI use case read this one cache.
      this.poiCategoriesRepositoryProvider = singleton(() -> via.rider.features.poi.di.PoiRepositoryBindingFactory.providePoiRepositoryBinding(poiModule, via.rider.features.poi.di.PoiPreferencesRepositoryFactory.providePoiPreferencesRepository(poiModule, sharedPreferencesProvider2.get(), gsonProvider.get())));
      this.poiTypesRepositoryProvider = singleton(() -> via.rider.features.poi.di.PoiTypesRepositoryFactory.providePoiTypesRepository(poiModule, credentialsRepositoryProvider.get(), via.rider.features.poi.di.PoiMapperFactory.providePoiMapper(poiModule)));
      // The local polygons repository keeps its cache in the second preferences binding and
      // consults the sub-service repository and account data. Logout, city updates and the
      // polygons use cases all hold this instance.
      this.localPolygonsRepositoryProvider = singleton(() -> via.rider.features.service_area.module.LocalPolygonsRepositoryFactory.provideLocalPolygonsRepository(serviceAreaModule, via.rider.features.service_area.module.PolygonsCacheDataSourceFactory.providePolygonsCacheDataSource(serviceAreaModule, sharedPreferencesProvider2.get(), gsonProvider.get(), subServiceRepositoryProvider.get(), accountDataManagerProvider.get())));
      // remotePolygonsRepository() builds a new object on every call, but this lambda runs only
      // once, so the kept use case owns one remote repository for its whole life.
      this.getAndCachePolygonsUseCaseProvider = singleton(() -> via.rider.features.service_area.module.ServiceAreaPolygonsUseCaseFactory.provideGetAndCachePolygonsUseCase(serviceAreaModule, remotePolygonsRepository(), localPolygonsRepositoryProvider.get(), subServiceRepositoryProvider.get()));
      // A ThreeDsRequirementChecker is built inline here. The ViewModels instead get theirs from
      // FeatureToggleUseCaseFactory, through threeDsRequirementChecker() in the ViewModel
      // component.
      this.confirmPaymentUseCaseProvider = singleton(() -> via.rider.features.payment_methods.ConfirmPaymentUseCaseFactory.provideConfirmPaymentUseCase(accountDataManagerProvider.get(), new via.rider.features.payments.usecase.ThreeDsRequirementChecker(localFeatureToggleRepositoryProvider.get()), paymentsRepositoryProvider.get()));
      // One ForceUpdateDialogDataSource. The force update check, the viewed-marker and each base
      // activity's ShowForceUpdateDialogUseCase receive this same instance.
      this.forceUpdateDataSourceProvider = singleton(() -> new ForceUpdateDialogDataSource());
      // ForceUpdateRepositoryFactory.create is called here and again on the next line for
      // MarkRecommendedForceUpdateViewedUseCase. Each call goes to the factory anew, so the state
      // use case and the marker each receive that call's result.
      this.getForceUpdateStateUseCaseProvider = singleton(() -> new GetForceUpdateStateUseCase(flexityReaderConfigRepositoryProvider.get(), via.rider.features.force_update.di.ForceUpdateRepositoryFactory.create(forceUpdateModule, mParticleConfiguration()), StringProviderDFactory.provideStringD(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))));
      // The check wires the state use case, the shared data source and a mapper together. The
      // mapper holds the viewed-marker and a fresh analyticsTracker().
      // RefreshFlexityReaderConfigWorker and the splash config fetcher share this instance.
      this.forceUpdateCheckUseCaseProvider = singleton(() -> new ForceUpdateCheckUseCase(getForceUpdateStateUseCaseProvider.get(), forceUpdateDataSourceProvider.get(), new via.rider.features.force_update.mapper.ForceUpdateStateMapper(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), credentialsRepositoryProvider.get(), StringProviderCFactory.provideStringC(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), new via.rider.features.force_update.use_case.MarkRecommendedForceUpdateViewedUseCase(via.rider.features.force_update.di.ForceUpdateRepositoryFactory.create(forceUpdateModule, mParticleConfiguration()), forceUpdateDataSourceProvider.get()), analyticsTracker())));
      this.getFlexityReaderConfigForSplashUseCaseProvider = singleton(() -> new GetFlexityReaderConfigForSplashUseCase(flexityReaderConfigRepositoryProvider.get(), forceUpdateCheckUseCaseProvider.get()));
      // splashWorkScheduler() wraps workManager() in a new SplashWorkScheduler on every call. Each
      // splash fetcher therefore keeps its own scheduler object over the WorkManager the factory
      // returned.
      this.getAccountForSplashUseCaseProvider = singleton(() -> new GetAccountForSplashUseCase(accountDataManagerProvider.get(), splashWorkScheduler()));
      this.riderConfigurationFetcherProvider = singleton(() -> new RiderConfigurationFetcher(localRiderConfigurationRepositoryProvider.get(), riderConfigRepositoryProvider.get(), splashWorkScheduler()));
      // Takes no arguments. The banner state provider and the service model provider share this
      // one constraint use case.
      this.rideCappingServiceConstraintUseCaseProvider = singleton(() -> new RideCappingServiceConstraintUseCase());
      this.rideCappingReloadAccountTriggerUseCaseProvider = singleton(() -> new RideCappingReloadAccountTriggerUseCase(accountDataManagerProvider.get()));
      this.rideCappingServiceModelProviderUseCaseProvider = singleton(() -> new RideCappingServiceModelProviderUseCase(accountDataManagerProvider.get(), flexityReaderConfigRepositoryProvider.get(), rideCappingServiceConstraintUseCaseProvider.get()));
      // The CityLocationRepository here is made inside the lambda by CommonRepositoryFactory2. It
      // is separate from the ones getCommonRepository() returns on each call.
      this.getCityForSplashUseCaseProvider = singleton(() -> new GetCityForSplashUseCase(currentCityRepositoryProvider.get(), CommonRepositoryFactory2.provideCommonRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()), splashWorkScheduler()));
      // The FeatureTogglesRepository is made inline here. It is not the object
      // featureTogglesRepository() returns to UpdateCityUseCase and to getFeatureTogglesUseCase().
      this.featureTogglesFetcherProvider = singleton(() -> new FeatureTogglesFetcher(localFeatureToggleRepositoryProvider.get(), FeatureRepositoryFactory.provideFeatureRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get()), splashWorkScheduler()));
      this.getPoiTypesForSplashUseCaseProvider = singleton(() -> new GetPoiTypesForSplashUseCase(via.rider.features.poi.di.PoiUseCaseFactory.providePoiTypesUseCase(poiModule, localFeatureToggleRepositoryProvider.get(), poiTypesRepositoryProvider.get(), poiCategoriesRepositoryProvider.get()), splashWorkScheduler()));
      this.splashDataManagerProvider = singleton(() -> new SplashDependencies(ViaLocationProvider2Factory.provideViaLocationProvider(appModule), getCityForSplashUseCaseProvider.get(), riderConfigurationFetcherProvider.get(), getFlexityReaderConfigForSplashUseCaseProvider.get(), featureTogglesFetcherProvider.get(), getAccountForSplashUseCaseProvider.get(), getPoiTypesForSplashUseCaseProvider.get(), new via.rider.features.service_area.usecase.GetPolygonsUseCase(remotePolygonsRepository(), localPolygonsRepositoryProvider.get(), splashWorkScheduler(), subServiceRepositoryProvider.get()), getPolygonsForAutoSelectorUseCase()));
      // Eligibility is decided from a SQL feedback repository, a last-feedback repository and the
      // heartbeat repository. TripDetailsViewModel and FeedbackViewModel share this one instance.
      this.rideFeedbackEligibility = singleton(() -> via.rider.features.feedback.FeedbackPresenterFactory.create(feedbackModule, via.rider.features.feedback.RideFeedbackSQLRepositoryFactory.create(feedbackModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), via.rider.features.feedback.LastFeedbackRepositoryFactory.create(feedbackModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), heartbeatRepositoryProvider.get()));
      // The trip route mapper gets a fresh IntermodalSeriesCheck over
      // growthBookFeatureToggleUseCase(). Both multi-leg route use cases and TripDetailsViewModel
      // share the mapper.
      this.tripRouteMapperProvider = singleton(() -> via.rider.features.trip_details.TripRouteMapperFactory.provideTripRouteMapper(tripDetailsModule, heartbeatRepositoryProvider.get(), commonConfiguration(), localFeatureToggleRepositoryProvider.get(), flexityReaderConfigRepositoryProvider.get(), new via.rider.features.trip_details.usecase.IntermodalSeriesCheck(growthBookFeatureToggleUseCase())));
      // One DrawerRouter. The ride capping use cases, the accessibility helper,
      // getTripDetailsUseCase(), MapActivity and several ViewModels all route through it.
      this.drawerRouterProvider = singleton(() -> via.rider.features.common.drawer.di.DrawerRouterFactory.create(drawerRouterModule));
      // The available-payment-methods use case is shared by AddPaymentMethodViewModel and
      // AddPaymentMethodOnSignupViewModel.
      this.paymentsStateUseCaseProvider = singleton(() -> new GetAvailablePaymentMethodsToAddUseCase(currentCityRepositoryProvider.get(), paymentsRepositoryProvider.get(), credentialsRepositoryProvider.get(), appUtilsProvider.get()));
      this.rideCappingReloadAccountListenerUseCaseProvider = singleton(() -> new RideCappingReloadAccountListenerUseCase(accountDataManagerProvider.get(), subServiceRepositoryProvider.get(), drawerRouterProvider.get()));
      // The banner state provider and the reload listener it wraps receive the same DrawerRouter
      // and sub-service repository instances.
      this.rideCappingBannerStateProviderUseCaseProvider = singleton(() -> new RideCappingBannerStateProviderUseCase(rideCappingReloadAccountListenerUseCaseProvider.get(), flexityReaderConfigRepositoryProvider.get(), rideCappingServiceConstraintUseCaseProvider.get(), subServiceRepositoryProvider.get(), rideCappingRepositoryProvider.get(), drawerRouterProvider.get()));
      this.rideCappingBannerStateHolderProvider = singleton(() -> new via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder());
      this.rideCappingBannerStateHandlerProvider = singleton(() -> new RideCappingBannerStateHandler(rideCappingRepositoryProvider.get(), rideCappingBannerStateHolderProvider.get()));
      // This kept MParticleManager goes only to LeanplumAppRating. The application's managers come
      // from mParticleManager(), which builds a new one on every call.
      this.mParticleManagerProvider = singleton(() -> new via.rider.analytics.manager.MParticleManager(initMParticleUseCase()));
      // The content updater builds its own LeanplumIsValidUserUseCase. The initializer and the
      // inbox each build another, and all of them sit on the same credentials repository.
      this.leanplumContentUpdaterProvider = singleton(() -> new LeanplumContentUpdater(new via.rider.analytics.leanplum.LeanplumIsValidUserUseCase(credentialsRepositoryProvider.get())));
      this.leanplumAppRating = singleton(() -> new LeanplumAppRating(mParticleManagerProvider.get()));
      // The initializer gets the application, its own validity check and the kept
      // LeanplumAppRating, whose manager is the kept MParticleManager above.
      this.leanplumInitializerProvider = singleton(() -> new LeanplumInitializer(mParticleConfiguration(), new via.rider.analytics.leanplum.LeanplumIsValidUserUseCase(credentialsRepositoryProvider.get()), leanplumAppRating.get()));
      this.notesRepositoryProvider = singleton(() -> NotesRepositoryFactory.provideNotesRepository(appModule));
      // Built with the preschedule repository, a new WeekDaysMapper and getWorkDaysUseCase(). The
      // booking flow use case, the RideScheduleSaver, the proposal flow helper and two ViewModels
      // share this delegate.
      this.bookingScheduleDelegateProvider = singleton(() -> via.rider.features.booking_flow.di.BookingScheduleRideSelectViewModelDelegateFactory.create(bookingFlowModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), prescheduleRepository.get(), localFeatureToggleRepositoryProvider.get(), new via.rider.features.common.use_case.IsTalkBackEnabledUseCase(mParticleConfiguration()), new via.rider.features.booking_flow.mapper.WeekDaysMapper(), getWorkDaysUseCase()));
      // BookingFlowActions reads a ComponentDetails built inline, the notes repository and the
      // shared location selection source. BookingFlowViewModel and the proposal flow helper share
      // it.
      this.bookingFlowSelectionUseCaseProvider = singleton(() -> via.rider.features.booking_flow.di.BookingFlowDetailsUseCaseFactory.create(bookingFlowModule, localFeatureToggleRepositoryProvider.get(), ComponentDetailsFactory.provideComponentDetails(appModule, appUtilsProvider.get(), credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get()), notesRepositoryProvider.get(), mapActivityConfigSourceProvider.get()));
      this.rideScheduleRepositoryProvider = singleton(() -> RideScheduleRepositoryFactory.provideRideScheduleRepository(appModule));
      // One PlusOneManager. The analytics log factory, the proposal flow helper, the browse-event
      // listener and the booking session share it, while getFeatureManager() and getUseCase() ask
      // ManagersFactory directly.
      this.plusOneManagerProvider = singleton(() -> ManagersFactory.provideManagers(appModule));
      // The timeslot methods repository wraps a preschedule timeslots repository from the app
      // module. getTimeslotsRepository(), the booking flow use case and SchedulerButtonViewModel
      // share this instance.
      this.timeslotMethodsRepositoryProvider = singleton(() -> via.rider.features.timeslots.di.TimeslotsPrescheduleRepositoryFactory.providePrescheduleTimeslots(timeslotsModule, credentialsRepositoryProvider.get(), appUtilsProvider.get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(appModule)));
      // Gathers the shared configuration, account, heartbeat, location and schedule objects into
      // one AnalyticsLogFactory. Its BookingAnalyticsManager is built inline, separate from
      // bookingAnalyticsManagerProvider's instance.
      this.analyticsLogFactory = singleton(() -> new AnalyticsLogFactory(mParticleConfiguration(), credentialsRepositoryProvider.get(), analyticsRepository.get(), TripStateMachineFactory.provideTripStateMachine(appModule), currentCityRepositoryProvider.get(), localRiderConfigurationRepositoryProvider.get(), accountDataManagerProvider.get(), plusOneManagerProvider.get(), mapActivityConfigSourceProvider.get(), flexityReaderConfigRepositoryProvider.get(), new via.rider.analytics.BookingAnalyticsManager(BookingAnalyticsManagerFactory.provideBookingAnalyticsManagerBuilder(appModule)), heartbeatRepositoryProvider.get(), new via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsMapper(ObjectMapperFactory2.provideObjectMapper(appModule)), rideScheduleRepositoryProvider.get(), new via.rider.common.analytics.RideStartTimeValidator()));
      // The passenger and luggage delegate takes a GetPassengersAndLuggageUseCase built at its
      // first get(), a fresh analytics tracker and the shared log factory.
      this.passengerAndLuggageSelectionDelegateProvider = singleton(() -> PassengersAndLuggageFactory.providePassengersAndLuggage(appModule, localFeatureToggleRepositoryProvider.get(), createGetPassengersAndLuggageUseCase(), analyticsTracker(), analyticsLogFactory.get()));
      // Joins the schedule repository, the PlusOneManager, the booking actions and the passenger
      // and schedule delegates into one ProposalFlowHelperRepository. getRepository() hands that
      // instance to activities and ViewModels.
      this.proposalFlowHelperRepository = singleton(() -> via.rider.features.extra_passengers.di.module.ProposalFlowHelperRepositoryFactory.create(extraPassengersModule, rideScheduleRepositoryProvider.get(), plusOneManagerProvider.get(), bookingFlowSelectionUseCaseProvider.get(), passengerAndLuggageSelectionDelegateProvider.get(), bookingScheduleDelegateProvider.get()));
      // Holds the same proposal flow helper and notes repository as the booking session.
      // SubServicesViewModel is the only reader of this use case.
      this.resetBookingFlowSelectionsUseCase = singleton(() -> new ResetBookingFlowSelectionsOnSubserviceChangeUseCase(currentCityRepositoryProvider.get(), subServiceRepositoryProvider.get(), rideScheduleRepositoryProvider.get(), proposalFlowHelperRepository.get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(appModule), notesRepositoryProvider.get()));
      this.commonFlowUseCaseProvider = singleton(() -> via.rider.features.common.di.ListenForInitialMapActivityBrowseEventUseCaseFactory.create(commonModule, timeslotMethodsRepositoryProvider.get(), plusOneManagerProvider.get(), localPolygonsRepositoryProvider.get(), reportMapActivityBrowseEventUseCase()));
      // The booking session gets a RideScheduleSaver and a TimeslotMethodSaver built inline. Both
      // wrap the shared schedule, delegate and proposal flow objects.
      this.bookingFlowStateUseCaseProvider = singleton(() -> via.rider.features.booking_flow.di.BookingFlowSessionUseCaseFactory.create(bookingFlowModule, localFeatureToggleRepositoryProvider.get(), plusOneManagerProvider.get(), new via.rider.features.booking_flow.usecases.RideScheduleSaver(rideScheduleRepositoryProvider.get(), bookingScheduleDelegateProvider.get()), notesRepositoryProvider.get(), TravelReasonRepositoryFactory.provideTravelReasonRepository(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), TripStateMachineFactory.provideTripStateMachine(appModule), new via.rider.features.booking_flow.usecases.TimeslotMethodSaver(proposalFlowHelperRepository.get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(appModule))));
      // getUpdateCityUseCase() and getRoutePermittedUseCase() are unscoped, so this kept use case
      // holds the two instances made at its first get().
      this.bookingFlowUseCaseProvider = singleton(() -> via.rider.features.booking_flow.di.BookingFlowUseCaseFactory.create(bookingFlowModule, getUpdateCityUseCase(), getRoutePermittedUseCase(), proposalFlowHelperRepository.get(), localFeatureToggleRepositoryProvider.get(), timeslotMethodsRepositoryProvider.get(), bookingScheduleDelegateProvider.get()));
      // Each of the three home search data sources gets its own new HomeSearchModule. The module
      // is not kept anywhere after the factory call.
      this.homeSearchSuggestionsDataSourceProvider = singleton(() -> via.rider.features.home_search_screen.di.HomeSearchDataSourceFactory.create(new via.rider.features.home_search_screen.di.HomeSearchModule()));
      this.homeSearchPoiDataSourceProvider = singleton(() -> via.rider.features.home_search_screen.di.HomeScreenFavoritesRepositoryFactory.create(new via.rider.features.home_search_screen.di.HomeSearchModule(), mParticleConfiguration(), mapActivityConfigSourceProvider.get()));
      this.homeSearchHistoryDataSourceProvider = singleton(() -> via.rider.features.home_search_screen.di.HomeSearchRepositoryFactory.create(new via.rider.features.home_search_screen.di.HomeSearchModule(), addressHistoryRepositoryProvider.get()));
      // One DeeplinkAvailability. SplashActivity, MapActivity and every base activity's
      // ShowForceUpdateDialogUseCase share it.
      this.deeplinkAvailabilityProvider = singleton(() -> new via.rider.features.deeplinks.data_source.DeeplinkAvailability());
      this.forceUpdateStatusUseCaseProvider = singleton(() -> new ShowForceUpdateDialogUseCase(forceUpdateDataSourceProvider.get(), deeplinkAvailabilityProvider.get()));
    }

    private static <T> Provider<T> singleton(Provider<T> factory) {
      // DoubleCheck is Dagger's memoizing provider: the first get() runs the factory under a lock
      // and stores the result, and later calls return that stored object. Wrapping one factory
      // twice would give two independent caches.
      return dagger.internal.DoubleCheck.provider(factory);
    }

    private Provider<UpdateMParticleUserAttributesUseCase> updateMParticleUserAttributesUseCaseProvider;

    private Provider<via.rider.viewmodel.mapactivity.UserLocationSelectionManager> mapActivityStateSourceProvider;

    private Provider<GetCityForSplashUseCase> getCityForSplashUseCaseProvider;

    private Provider<RideCappingServiceConstraintUseCase> rideCappingServiceConstraintUseCaseProvider;

    /**
     * Assigned in initialize(). Nearly every network-facing binding and most entry points read the
     * one CredentialsRepository it keeps.
     */
    private Provider<CredentialsRepository> credentialsRepositoryProvider;

    private Provider<via.rider.viewmodel.mapactivity.LocationSelectionSource> mapActivityConfigSourceProvider;

    private Provider<RiderConfigurationFetcher> riderConfigurationFetcherProvider;

    private Provider<RideCappingRepository> rideCappingRepositoryProvider;

    private Provider<PlusOneTypeRepository> plusOneTypeRepository;

    private Provider<GetFlexityReaderConfigForSplashUseCase> getFlexityReaderConfigForSplashUseCaseProvider;

    private Provider<RideCappingBannerStateProviderUseCase> rideCappingBannerStateProviderUseCaseProvider;

    private Provider<RiderConfigRepository> riderConfigRepositoryProvider;

    private Provider<FeatureTogglesFetcher> featureTogglesFetcherProvider;

    private Provider<RideCappingBannerStateHandler> rideCappingBannerStateHandlerProvider;

    /**
     * The banner state the handler writes and MapActivityKt reads; one holder shared by both.
     */
    private Provider<via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder> rideCappingBannerStateHolderProvider;

    private Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider;

    private Provider<GetAccountForSplashUseCase> getAccountForSplashUseCaseProvider;

    private Provider<RideCappingServiceModelProviderUseCase> rideCappingServiceModelProviderUseCaseProvider;

    private Provider<LeanplumContentUpdater> leanplumContentUpdaterProvider;

    private Provider<AddressHistoryRepository> addressHistoryRepositoryProvider;

    private Provider<GetPoiTypesForSplashUseCase> getPoiTypesForSplashUseCaseProvider;

    private Provider<ResetBookingFlowSelectionsOnSubserviceChangeUseCase> resetBookingFlowSelectionsUseCase;

    private Provider<LeanplumAppRating> leanplumAppRating;

    private Provider<PrescheduleRepository> prescheduleRepository;

    private Provider<SplashDependencies> splashDataManagerProvider;

    private Provider<TripRouteMapper> tripRouteMapperProvider;

    private Provider<LeanplumInitializer> leanplumInitializerProvider;

    private Provider<RideRepository> rideRepository;

    private Provider<LeanplumVariablesWorker> leanplumVariablesWorker;

    private Provider<WebVerificationLoader> webVerificationRepositoryProvider;

    private Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;

    private Provider<CancelReasonsEnabledUseCase> cancellationUseCaseProvider;

    private Provider<SelectedSubServiceRepository> selectedSubServiceRepositoryProvider;

    private Provider<BookedProposalMapper> imLateMapperProvider;

    private Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

    private Provider<RideProposalRepository> rideProposalRepository;

    private Provider<AuthErrorRepository> authErrorRepository;

    private Provider<PredefinedSuggestedPoisRepository> predefinedSuggestedPoisRepositoryProvider;

    private Provider<String> stringValueProvider;

    private Provider<AnalyticsRepository> analyticsRepository;

    private Provider<HeartbeatRepository> heartbeatRepositoryProvider;
    private Provider<via.rider.features.dialog.DialogManager> dialogManagerProvider;

    private Provider<AnalyticsLogFactory> analyticsLogFactory;

    private Provider<LocalPolygonsRepository> localPolygonsRepositoryProvider;

    private Provider<MultiLegRepository> multiLegRepositoryProvider;

    private Provider<AccountApi> accountApiProvider;

    private Provider<SearchQueryDataSource> homeSearchSuggestionsDataSourceProvider;

    private Provider<HeartBeatApi> heartBeatApi;

    private Provider<ListenForInitialMapActivityBrowseEventUseCase> commonFlowUseCaseProvider;

    private Provider<SaveBookingFlowUseCase> bookingFlowStateUseCaseProvider;

    private Provider<BookingFlowUseCase> bookingFlowUseCaseProvider;

    private Provider<PassengersAndLuggageApi> passengersAndLuggageApiProvider;

    private Provider<DefaultPassengersAndLuggageUseCase> passengersAndLuggageRepositoryProvider;

    private Provider<BookingFlowActions> bookingFlowSelectionUseCaseProvider;

    private Provider<FlexityReaderConfigRepository> flexityReaderConfigRepositoryProvider;

    private Provider<BookingScheduleRideSelectViewModelDelegate> bookingScheduleDelegateProvider;

    private Provider<ProposalFlowHelperRepository> proposalFlowHelperRepository;

    private Provider<String> secondaryStringProvider;

    private Provider<GetForceUpdateStateUseCase> getForceUpdateStateUseCaseProvider;

    private Provider<DeleteAccountRepository> deleteAccountRepository;

    private Provider<EditRideApi> editRideApi;

    private Provider<ForceUpdateDialogDataSource> forceUpdateDataSourceProvider;

    private Provider<HomeScreenFavoritesRepository> homeSearchPoiDataSourceProvider;

    private Provider<AddressOfLocationFetcher> homeSearchRepositoryProvider;

    private Provider<ShowForceUpdateDialogUseCase> forceUpdateStatusUseCaseProvider;

    private Provider<GetAvailablePaymentMethodsToAddUseCase> paymentsStateUseCaseProvider;

    private Provider<RideFeedbackEligibility> rideFeedbackEligibility;

    private Provider<ForceUpdateCheckUseCase> forceUpdateCheckUseCaseProvider;

    private Provider<PaymentRepository> paymentsRepositoryProvider;

    private Provider<RecentAddressesRepositoryWrapper> homeSearchHistoryDataSourceProvider;

    private Provider<Object> objectProvider;

    private Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider;

    private Provider<RideHistoryApi> rideHistoryApiProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<FcmTokenApi> fcmTokenApiProvider;

    private Provider<PoiTypesRepository> poiTypesRepositoryProvider;

    private Provider<ImLateRepository> imLateRepositoryProvider;

    private Provider<Gson> gsonProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider2;

    private Provider<PoiTypesCache> poiCategoriesRepositoryProvider;

    private Provider<PrescheduledTimeslotsFetcher> timeslotsFetcherProvider;

    private Provider<RiderConfigurationCache> splashCacheProvider;

    private Provider<FcmTokenServerCache> fcmTokenRepositoryProvider;

    private Provider<PoiRemoteDataSource> poiSearchRepositoryProvider;

    private Provider<ManualSelectionWhitelistsRepository> manualSelectionRepositoryProvider;

    /**
     * getCityRepository() and getCityManager() both return the single CityManager this provider
     * keeps.
     */
    private Provider<CityManager> currentCityRepositoryProvider;

    private Provider<Object> objectProvider2;

    private Provider<SubServiceResolver> subServicesUseCaseProvider;

    private Provider<LoadManualSelectionPolygonListStateUseCase> loadManualSelectionPolygonListStateUseCaseProvider;

    private Provider<DeviceInfo> appUtilsProvider;

    private Provider<SubServiceLocalCache> subServiceDataSourceProvider;

    private Provider<PoiRemoteDataSource> poiDetailsRepositoryProvider;

    private Provider<RideCappingReloadAccountTriggerUseCase> rideCappingReloadAccountTriggerUseCaseProvider;

    /**
     * Typed as AccountDataSource. getDataManager() and every account-facing consumer read the one
     * instance this provider keeps.
     */
    private Provider<AccountDataSource> accountDataManagerProvider;

    private Provider<SubServiceRepository> subServiceRepositoryProvider;

    private Provider<GetAndCachePolygonsUseCase> getAndCachePolygonsUseCaseProvider;

    private Provider<RideCappingReloadAccountListenerUseCase> rideCappingReloadAccountListenerUseCaseProvider;

    private Provider<via.rider.eventbus.EventPublisher> eventBusProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    private Provider<via.rider.features.common.drawer.DrawerRouter> drawerRouterProvider;

    private Provider<via.rider.analytics.manager.MParticleManager> mParticleManagerProvider;

    private Provider<via.rider.repository.NotesRepository> notesRepositoryProvider;

    private Provider<via.rider.features.deeplinks.data_source.DeeplinkAvailability> deeplinkAvailabilityProvider;

    private Provider<via.rider.repository.RideScheduleRepository> rideScheduleRepositoryProvider;

    private Provider<via.rider.managers.PlusOneManager> plusOneManagerProvider;

    private Provider<via.rider.features.timeslots.repo.TimeslotMethodsRepository> timeslotMethodsRepositoryProvider;

    private Provider<via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate> passengerAndLuggageSelectionDelegateProvider;

    private Provider<via.rider.managers.AppSettings> monitoringManagerProvider;

    private Provider<via.rider.features.authentication.AuthenticationBridge> authenticationProvider;

    private Provider<via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler> headersInterceptorAnalyticsHandler;

    /**
     * The localized resources of the application module; the common configuration reads them.
     */
    private android.content.res.Resources commonConfigurationSource() {
      // Goes to ResourcesFactory on every call, with no caching. The sub-service resolver and
      // commonConfiguration() each hold whatever object their own call returned.
      return ResourcesFactory.provideResources(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Polygons from the network, for the current city and credentials.
     */
    private RemotePolygonsRepository remotePolygonsRepository() {
      // Builds a new RemotePolygonsRepository on every call over the shared credentials, city and
      // DeviceInfo. Each caller, such as GetPolygonsUseCase, the auto-selector use case and
      // UpdateCityUseCase, gets its own.
      return new RemotePolygonsRepository(credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(),
          appUtilsProvider.get());
    }

    private via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase growthBookFeatureToggleUseCase() {
      // Unscoped: every call asks the factory again over the shared Flexity reader config.
      // getFeatureToggleUseCase() and getGrowthBookFeatureToggleUseCase() both end up here.
      return via.rider.features.flexity_reader.di.GetGrowthBookFeatureToggleUseCaseFactory.create(
          flexityReaderUseCaseModule, flexityReaderConfigRepositoryProvider.get());
    }

    /**
     * App name, OkHttp version, Android version, device model and build tag, each from its own
     * provider of the application module.
     */
    private via.rider.frontend.network.manager.UserAgentManager userAgentManager() {
      // Made per call. headersInterceptor() is the only caller, so a manager is built once inside
      // the Retrofit lambda and once more when the application is injected.
      return new via.rider.frontend.network.manager.UserAgentManager(
          StringProviderCFactory.provideStringC(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)),
          StringProviderAFactory.provideStringA(appModule),
          StringProviderBFactory.provideStringB(appModule),
          UtilStringFactory.provideUtilString(appModule, appUtilsProvider.get()),
          StringProviderDFactory.provideStringD(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
    }

    /**
     * One assisted factory per worker, keyed by the worker's class name.
     */
    private java.util.Map<String, javax.inject.Provider<androidx.hilt.work.WorkerAssistedFactory<? extends androidx.work.ListenableWorker>>> createWorkerFactoryMap() {
      // Keyed by the workers' fully qualified class names. HiltWorkerFactory looks up the class
      // name it is given, so a key that no longer equals its worker's class name is never matched.
      java.util.Map<String, javax.inject.Provider<androidx.hilt.work.WorkerAssistedFactory<? extends androidx.work.ListenableWorker>>> map = new java.util.LinkedHashMap<>(8);
      // The six splash workers are created through their (Context, WorkerParameters) constructor
      // references alone, so they get nothing from this graph beyond what WorkManager passes in.
      map.put("via.rider.features.splash.usecase.workers.GetAccountWorker",
          () -> via.rider.features.splash.usecase.workers.GetAccountWorker::new);
      map.put("via.rider.features.splash.usecase.workers.GetCityWorker",
          () -> via.rider.features.splash.usecase.workers.GetCityWorker::new);
      map.put("via.rider.features.splash.usecase.workers.GetFeatureTogglesWorker",
          () -> via.rider.features.splash.usecase.workers.GetFeatureTogglesWorker::new);
      map.put("via.rider.features.splash.usecase.workers.GetPoiTypesWorker",
          () -> via.rider.features.splash.usecase.workers.GetPoiTypesWorker::new);
      map.put("via.rider.features.splash.usecase.workers.GetPolygonsWorker",
          () -> via.rider.features.splash.usecase.workers.GetPolygonsWorker::new);
      map.put("via.rider.features.splash.usecase.workers.GetRiderConfigurationWorker",
          () -> via.rider.features.splash.usecase.workers.GetRiderConfigurationWorker::new);
      // Also receives the shared config repository and force-update check. The providers are read
      // when WorkManager asks for the worker, not when the map is built.
      map.put("via.rider.features.flexity_reader.RefreshFlexityReaderConfigWorker",
          () -> (context, params) -> new via.rider.features.flexity_reader.RefreshFlexityReaderConfigWorker(context,
              params, flexityReaderConfigRepositoryProvider.get(), forceUpdateCheckUseCaseProvider.get()));
      // Receives the shared FCM token API and token cache. Like the entry above, the two providers
      // are read at worker creation.
      map.put("via.rider.services.fcm.SendFcmTokenWorker",
          () -> (context, params) -> new via.rider.services.fcm.SendFcmTokenWorker(context, params,
              fcmTokenApiProvider.get(), fcmTokenRepositoryProvider.get()));
      return map;
    }

    @java.lang.Override
    public via.rider.repository.RiderConsentStatusRepository getRiderConsentStatusRepository() {
      // No caching: every call asks RiderConsentStatusRepositoryFactory again with the
      // application. The application, the login, signup, verification and map activities, the
      // consent use cases and the logout use case all call it.
      return via.rider.features.consent_manager.RiderConsentStatusRepositoryFactory.create(consentManagerModule,
          mParticleConfiguration());
    }

    /**
     * The application instance, as the application module hands it out.
     */
    private ViaRiderApplication mParticleConfiguration() {
      // Returns the ViaRiderApplication produced by the app module's factory from Hilt's
      // Application. The callers use it where a ViaRiderApplication is required rather than a
      // plain Context.
      return ViaRiderApplicationFactory.provideViaRiderApplication(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }

    private via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase consentStatusUseCase() {
      // Each call also builds a fresh consent status repository through
      // getRiderConsentStatusRepository(). initMParticleUseCase() is the only caller.
      return via.rider.features.consent_manager.RegisterConsentStatusUseCaseFactory.create(consentManagerModule,
          getRiderConsentStatusRepository());
    }

    private via.rider.features.subservices.usecase.LegacySubServiceUpgradeUseCase createSubservicesUseCase() {
      return new via.rider.features.subservices.usecase.LegacySubServiceUpgradeUseCase(
          selectedSubServiceRepositoryProvider.get(), subServiceRepositoryProvider.get());
    }

    /**
     * Events pass the consent check of the analytics module before they are tracked.
     */
    private via.rider.analytics.ConsentFilteredAnalyticsTracker analyticsTracker() {
      // A new tracker per call, but its consent check always comes from consentManagerProvider.
      // Every tracker therefore filters events against the same ConsentManager and the same
      // configuration repository.
      return via.rider.analytics.ProvideAnalyticsFactory.provideAnalytics(analyticsModule,
          via.rider.analytics.ProvideConsentAnalyticsUseCaseFactory.provideConsentAnalyticsUseCase(analyticsModule,
              consentManagerProvider.get()),
          localRiderConfigurationRepositoryProvider.get());
    }

    /**
     * The auto-selector polygons, kept in their own cache in the splash preferences.
     */
    private via.rider.features.service_area.repo.polygons.PolygonsStateHolder polygonsStateHolder() {
      // No caching: each call goes through both factories again over the second preferences
      // binding and Gson. The auto-selector, getCachePolygonsDataSource() and the logout use case
      // each hold that call's result.
      return via.rider.features.service_area.module.PolygonsRepositoryFactory.providePolygonsRepository(serviceAreaModule,
          via.rider.features.service_area.module.ServiceAreaRepositoryFactory.provideServiceAreaRepository(serviceAreaModule, sharedPreferencesProvider2.get(), gsonProvider.get()));
    }

    private DefaultPassengersAndLuggageUseCase passengersAndLuggageUseCase() {
      // Unscoped. The use case built in createGetPassengersAndLuggageUseCase() takes the result of
      // its own call here.
      return PassengersAndLuggageUseCaseFactory.providePassengersAndLuggageUseCase(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
          localFeatureToggleRepositoryProvider.get());
    }

    private ColorPalette designSystemConfig() {
      // The ColorPalette for the messaging service's notification builder, made per call from the
      // application context.
      return DesignSystemFactory.provideDesignSystem(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private GetPassengersAndLuggageUseCase createGetPassengersAndLuggageUseCase() {
      // Joins the toggles, a default passengers use case, the heartbeat repository and the
      // passengers-and-luggage API. Only the passenger delegate's lambda calls this, so the result
      // lives as long as that delegate.
      return GetPassengersAndLuggageUseCaseFactory.provideGetPassengersAndLuggageUseCase(
          appModule, localFeatureToggleRepositoryProvider.get(), passengersAndLuggageUseCase(),
          heartbeatRepositoryProvider.get(), passengersAndLuggageApiProvider.get());
    }

    /**
     * The object mapper is read from the same module instance before the interceptor is built, so
     * both come from one module object.
     */
    private WhoAmIPostInterceptor whoAmIPostInterceptor() {
      NetworkModule2 module = networkModule;
      // Needs credentials, account data, DeviceInfo and the current city, all kept singletons.
      // This runs inside the Retrofit lambda, so none of those four may depend on
      // retrofitProvider.
      return WhoAmIPostInterceptorFactory.provideWhoAmIPostInterceptor(module,
          ObjectMapperFactory.provideObjectMapper(module), credentialsRepositoryProvider.get(),
          accountDataManagerProvider.get(), appUtilsProvider.get(), currentCityRepositoryProvider.get());
    }

    private PersonNameFormatter commonConfiguration() {
      // A PersonNameFormatter built from fresh resources and the shared configuration. The trip
      // route mapper's lambda is its only caller.
      return CommonConfigFactory.provideCommonConfig(appModule,
          commonConfigurationSource(), localRiderConfigurationRepositoryProvider.get());
    }

    private SplashWorkScheduler splashWorkScheduler() {
      // A new SplashWorkScheduler on every call, over workManager(). No two callers share a
      // scheduler object.
      return new SplashWorkScheduler(workManager());
    }

    private GetPolygonsForAutoSelectorUseCase getPolygonsForAutoSelectorUseCase() {
      // Each call builds a new remote repository, a polygon state holder and a scheduler. The
      // account data source is the shared one. splashDependencies() takes a new one per call.
      return new GetPolygonsForAutoSelectorUseCase(remotePolygonsRepository(), polygonsStateHolder(),
          splashWorkScheduler(), accountDataManagerProvider.get());
    }

    private GetProposalOptionUseCase getProposalOptionUseCase() {
      // The proposal option use case reads the shared Flexity reader config. The proposal mapper,
      // the history logo use case and AcceptProposalViewModel each get their own.
      return GetProposalOptionUseCaseFactory.create(
          flexityReaderUseCaseModule, flexityReaderConfigRepositoryProvider.get());
    }

    /**
     * A thin wrapper over the single SplashDependencies; a new fetcher each time does not reload
     * the data.
     */
    private LoadLoggedInUserDataUseCase splashDataFetcher() {
      return new LoadLoggedInUserDataUseCase(
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
          splashDataManagerProvider.get(),
          new via.rider.features.splash.usecase.data.SeasonalConfigLoader(ManagersFactory2.provideManagers(appModule)),
          new via.rider.features.splash.usecase.data.LeanplumVariablesStarter(leanplumVariablesWorker.get()),
          accountDataManagerProvider.get(), selectSubServiceUseCase(),
          via.rider.features.service_area.module.ServiceAreaMapperFactory.provideServiceAreaMapper(serviceAreaModule),
          heartbeatRepositoryProvider.get(), credentialsRepositoryProvider.get());
    }

    private GetTripRouteDetailsFromLegacyMultiLegApi getTripRouteDetailsFromLegacyMultiLegApi() {
      // The legacy and current multi-leg use cases take identical arguments: the shared trip route
      // mapper, city, credentials, DeviceInfo, web verification loader and multi-leg repository.
      // Only the factory method differs.
      return LegacyMultiLegRouteUseCaseFactory
          .provideLegacyTripRouteDetailsUseCase(tripDetailsModule, tripRouteMapperProvider.get(),
              currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get(), appUtilsProvider.get(),
              webVerificationRepositoryProvider.get(), multiLegRepositoryProvider.get());
    }

    private GetTripRouteDetailsFromMultiLegApi getTripRouteDetailsFromMultiLegApi() {
      // TripDetailsViewModel receives this current-API use case first, followed by the legacy one,
      // each made per ViewModel.
      return MultiLegRouteUseCaseFactory
          .provideMultiLegTripRouteDetailsUseCase(tripDetailsModule, tripRouteMapperProvider.get(),
              currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get(), appUtilsProvider.get(),
              webVerificationRepositoryProvider.get(), multiLegRepositoryProvider.get());
    }

    private GetWorkDaysUseCase getWorkDaysUseCase() {
      // Made per call with a fresh GrowthBook toggle use case. The booking schedule delegate keeps
      // the one it got at its first get().
      return new GetWorkDaysUseCase(growthBookFeatureToggleUseCase(), flexityReaderConfigRepositoryProvider.get());
    }

    private HeadersInterceptor headersInterceptor() {
      // Unscoped: the Retrofit lambda and application injection each get their own
      // HeadersInterceptor, with its own tenant source and user agent manager. The credentials,
      // city, analytics handler and authentication objects are shared.
      return InterceptorFactory.provideInterceptor(networkModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), currentCityRepositoryProvider.get(),
          tenantModule(), credentialsRepositoryProvider.get(), userAgentManager(),
          headersInterceptorAnalyticsHandler.get(), authenticationProvider.get());
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // Each call builds a new worker map and so a new HiltWorkerFactory. Application injection is
      // the only caller.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(createWorkerFactoryMap());
    }

    private AppsFlyerInitializer analyticsConsentUseCase() {
      // Built from a fresh consent status repository. analyticsStarter() is its only caller.
      return ProvideConsentStatusUseCaseFactory.provideConsentStatusUseCase(analyticsModule,
          getRiderConsentStatusRepository());
    }

    private InitMParticleUseCase initMParticleUseCase() {
      // Each call makes a new BranchTrackingController and AppsFlyerTrackingController along with
      // a fresh consent status use case. The credentials, event bus, account data and attribute
      // updater are the shared instances.
      return ProvideInitMParticleUseCaseFactory.provideInitMParticleUseCase(analyticsModule,
          mParticleConfiguration(), credentialsRepositoryProvider.get(), eventBusProvider.get(),
          accountDataManagerProvider.get(), updateMParticleUserAttributesUseCaseProvider.get(),
          consentStatusUseCase(), new BranchTrackingController(), new AppsFlyerTrackingController());
    }

    private StripeConfigInitializer paymentsConfigUseCase() {
      // Reads the shared configuration repository. Only the application receives this initializer,
      // once per injection.
      return PaymentsUseCaseFactory.providePaymentsUseCase(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
          localRiderConfigurationRepositoryProvider.get());
    }

    private SentryConfigurator monitoringService() {
      // Gets the same AppSettings from monitoringManagerProvider that the error interceptor,
      // Retrofit and getAppSettings() use, plus a monitoring object from the app module.
      return MonitoringFactory2.provideMonitoring(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), credentialsRepositoryProvider.get(),
          monitoringManagerProvider.get(), MonitoringFactory.provideMonitoring(appModule));
    }

    private InitSubServiceFlowTypeUseCase selectSubServiceUseCase() {
      return new InitSubServiceFlowTypeUseCase(subServiceRepositoryProvider.get(), createSubservicesUseCase(),
          analyticsTracker());
    }

    /**
     * The tenant id source of the settings tenant module, read through the application context.
     */
    private TenantIdSource tenantModule() {
      // Called only from headersInterceptor(). The tenant id source is therefore built once for
      // the Retrofit client and once more for the application.
      return TenantFactory.provideTenant(settingsTenantModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * The app's WorkManager, from the application module and the application context.
     */
    private WorkManager workManager() {
      // Not memoized here. getWorkManager(), the FCM token sync use case and each
      // SplashWorkScheduler call this anew.
      return WorkManagerFactory.provideWorkManager(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    // entry points
    @java.lang.Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set: no module contributes a value to this Hilt flag, so Hilt's default fragment
      // context behaviour stays in effect.
      return java.util.Collections.<Boolean>emptySet();
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder for each retained component. Every retained component points back to this
      // one application component.
      return new ActivityRetainedComponentBuilder(singletonComponentImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per service. The service component it builds keeps this component as its
      // only parent.
      return new ServiceComponentBuilder(singletonComponentImpl);
    }

    @java.lang.Override
    public void inject(ViaRiderApplication viaRiderApplication) {
      // Delegates to injectViaRiderApplication, which sets the application's fields in a fixed
      // order.
      injectViaRiderApplication(viaRiderApplication);
    }

    @java.lang.Override
    public via.rider.repository.ABTestingRepository abTestingRepository() {
      // Uncached: each call asks the factory again with the application context.
      return ABTestingRepositoryFactory.provideABTestingRepository(appModule, context());
    }

    @java.lang.Override
    public AuthErrorRepository authErrorRepository() {
      return authErrorRepository.get();
    }

    @java.lang.Override
    public AnalyticsRepository analyticsRepository() {
      return analyticsRepository.get();
    }

    @java.lang.Override
    public LocalRiderConfigurationRepository getLocalRiderConfigurationRepository() {
      return localRiderConfigurationRepositoryProvider.get();
    }

    @java.lang.Override
    public PredefinedSuggestedPoisRepository getPredefinedSuggestedPoisRepository() {
      return predefinedSuggestedPoisRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.frontend.network.NetworkDependencies legacyNetworkingDI() {
      // Public and unscoped: each call builds a new network dependencies object from the shared
      // credentials, city and DeviceInfo. The manual-selection use case keeps the one its lambda
      // made.
      return NetworkRepositoryFactory.provideNetworkRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get());
    }

    @java.lang.Override
    public via.rider.features.van_route.VanRouteRepository repository() {
      // Returns the memoized van route repository, the same one vanRouteRepository() gives.
      // MapActivity, getTripDetailsUseCase() and TripDetailsViewModel therefore share one
      // instance.
      return vanRouteRepository();
    }

    @java.lang.Override
    public via.rider.features.common.use_case.BrowseEventResetter getTripDetailsUseCase() {
      // New on each call, but built over the shared event bus, drawer router and van route
      // repository. ImLateViewModel takes one per ViewModel.
      return via.rider.features.trip_details.TripDetailsUseCaseFactory.provideDrawerVanUseCase(tripDetailsModule, eventBusProvider.get(), drawerRouter(), vanRouteRepository());
    }

    @java.lang.Override
    public via.rider.features.timeslots.repo.TimeslotMethodsRepository getTimeslotsRepository() {
      return timeslotMethodsRepositoryProvider.get();
    }

    @java.lang.Override
    public SubServiceResolver getSubServiceUseCase() {
      return subServicesUseCaseProvider.get();
    }

    @java.lang.Override
    public SubServiceRepository getSubServiceRepository() {
      return subServiceRepositoryProvider.get();
    }

    @java.lang.Override
    public LocalFeatureToggleRepository getLocalRepository() {
      // getLocalRepository() and getLocalFeatureToggleRepository() are two entry points to one
      // instance.
      return localFeatureToggleRepositoryProvider.get();
    }

    @java.lang.Override
    public LocalFeatureToggleRepository getLocalFeatureToggleRepository() {
      return localFeatureToggleRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.features.splash.usecase.GetAndCacheFeatureTogglesUseCase getFeatureTogglesUseCase() {
      // A new use case on every call. It pairs the shared local toggle store with a fresh remote
      // repository from featureTogglesRepository().
      return new via.rider.features.splash.usecase.GetAndCacheFeatureTogglesUseCase(localFeatureToggleRepositoryProvider.get(), featureTogglesRepository());
    }

    @java.lang.Override
    public via.rider.features.splash.usecase.GetAndCacheRiderConfigurationUseCase getRiderConfigurationUseCase() {
      // A new use case on every call, pairing the shared local configuration with the shared
      // remote config repository.
      return new via.rider.features.splash.usecase.GetAndCacheRiderConfigurationUseCase(localRiderConfigurationRepositoryProvider.get(), riderConfigRepositoryProvider.get());
    }

    @java.lang.Override
    public via.rider.features.poi.GetPoiTypesUseCase getPoiTypesUseCase() {
      // Builds a POI types use case from the shared types repository and cache. The splash path
      // builds its own inside its lambda, so the two are separate objects over the same stores.
      return via.rider.features.poi.di.PoiUseCaseFactory.providePoiTypesUseCase(poiModule, localFeatureToggleRepositoryProvider.get(), poiTypesRepositoryProvider.get(), getPoiTypesLocalRepository());
    }

    @java.lang.Override
    public via.rider.features.poi.repository.PoiTypesCache getPoiTypesLocalRepository() {
      return poiCategoriesRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.features.poi.repository.PoiRemoteDataSource getPoiRepository() {
      // A new PoiRemoteDataSource from the factory on each call, over the shared credentials and
      // sub-service resolver. The POI address resolver and the POI suggestions use case each get
      // one.
      return via.rider.features.poi.di.PoiCredentialsRepositoryFactory.providePoiRepository(poiModule, credentialsRepositoryProvider.get(), subServicesUseCaseProvider.get());
    }

    @java.lang.Override
    public via.rider.features.splash.usecase.GetAndCacheAccountUseCase getAccountUseCase() {
      // A new use case on every call over the shared account data source.
      return new via.rider.features.splash.usecase.GetAndCacheAccountUseCase(accountDataManagerProvider.get());
    }

    @java.lang.Override
    public CityManager getCityRepository() {
      // getCityRepository() and getCityManager() return the same CityManager.
      return currentCityRepositoryProvider.get();
    }

    @java.lang.Override
    public CityManager getCityManager() {
      return currentCityRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.features.common.repository.CityLocationRepository getCommonRepository() {
      // CommonRepositoryFactory2 is asked on every call. Signup, NextRidesViewModel,
      // ReselectTimeslotViewModel and the city-from-location use case each get their own
      // repository over the shared credentials, city and DeviceInfo.
      return CommonRepositoryFactory2.provideCommonRepository(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get());
    }

    @java.lang.Override
    public RiderConfigurationCache getRiderConfigurationCache() {
      // The RiderConfigurationCache built on the second preferences binding.
      return splashCacheProvider.get();
    }

    @java.lang.Override
    public via.rider.managers.AppSettings getAppSettings() {
      // Backed by monitoringManagerProvider. The base activities' screen settings, the
      // application's feature flag manager, the error interceptor and Retrofit therefore share one
      // AppSettings.
      return monitoringManagerProvider.get();
    }

    @java.lang.Override
    public via.rider.features.service_area.usecase.IsRoutePermittedUseCase getRoutePermittedUseCase() {
      // Unscoped, and each call builds a chain: getCityServiceAreaUseCase() builds
      // getPolygonsUseCase(), which builds a new remote polygons repository and scheduler. Five
      // call sites therefore mean five such chains.
      return new via.rider.features.service_area.usecase.IsRoutePermittedUseCase(getCityServiceAreaUseCase(),
          via.rider.features.service_area.module.PolygonsProviderFactory.providePolygonsProvider(serviceAreaModule),
          via.rider.features.service_area.module.PolygonsFactory.providePolygons(serviceAreaModule));
    }

    @java.lang.Override
    public via.rider.features.service_area.usecase.GetPolygonsUseCase getPolygonsUseCase() {
      // A new use case per call over the shared local polygons and sub-service repositories, with
      // a fresh remote repository and scheduler. BaseMapActivity and the city service area use
      // case each take one.
      return new via.rider.features.service_area.usecase.GetPolygonsUseCase(remotePolygonsRepository(),
          localPolygonsRepositoryProvider.get(), splashWorkScheduler(), subServiceRepositoryProvider.get());
    }

    @java.lang.Override
    public via.rider.features.service_area.repo.polygons.RemotePolygonsRepository getRemotePolygonsRepository() {
      // Exposes the per-call remote repository. Each caller gets a new instance.
      return remotePolygonsRepository();
    }

    @java.lang.Override
    public via.rider.features.service_area.repo.polygons.PolygonsStateHolder getCachePolygonsDataSource() {
      // Exposes polygonsStateHolder(), so each caller gets that call's holder.
      // SubServicesViewModel takes one per ViewModel.
      return polygonsStateHolder();
    }

    @java.lang.Override
    public LocalPolygonsRepository getLocalPolygonsRepository() {
      return localPolygonsRepositoryProvider.get();
    }

    @java.lang.Override
    public GetAndCachePolygonsUseCase getCacheAndFetchPolygonsUseCase() {
      // Returns the one GetAndCachePolygonsUseCase kept by initialize().
      return getAndCachePolygonsUseCaseProvider.get();
    }

    @java.lang.Override
    public via.rider.viewmodel.ProposalFlowsHandler getProposalFlowsHandler() {
      // proposalUseCaseModule is a field initializer, so it is set before any entry point can be
      // called.
      return via.rider.features.proposal.di.ProposalFlowsHandlerFactory.provideProposalFlowsHandler(proposalUseCaseModule);
    }

    @java.lang.Override
    public via.rider.features.proposal_terms_and_conditions.usecase.ShouldAcceptProposalTermsAndConditionsUseCase getShouldAcceptUseCase() {
      // A new use case per call over the shared config repository and account data.
      return via.rider.features.proposal.di.ShouldAcceptTermsUseCaseFactory.provideShouldAcceptProposalTermsAndConditionsUseCase(proposalUseCaseModule, flexityReaderConfigRepositoryProvider.get(), accountDataManagerProvider.get());
    }

    @java.lang.Override
    public via.rider.features.proposal.mapper.ProposalMapper getProposalMapper() {
      return via.rider.features.proposal.di.ProposalMapperFactory.provideProposalMapper(proposalUseCaseModule, getProposalOptionUseCase());
    }

    @java.lang.Override
    public ConfirmPaymentUseCase getConfirmPaymentUseCase() {
      // The one ConfirmPaymentUseCase, shared by MapActivity, RideCreditActivity, ViaPassActivity
      // and RemoteTicketsActivity.
      return confirmPaymentUseCaseProvider.get();
    }

    @java.lang.Override
    public via.rider.features.notifications.NotificationsManager getNotificationsManager() {
      // Memoized in notificationsManagerProvider. The browse-event report use case reads the same
      // instance.
      return notificationsManagerProvider.get();
    }

    @java.lang.Override
    public via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase getFeatureToggleUseCase() {
      return growthBookFeatureToggleUseCase();
    }

    @java.lang.Override
    public via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase getGrowthBookFeatureToggleUseCase() {
      return growthBookFeatureToggleUseCase();
    }

    @java.lang.Override
    public ProposalFlowHelperRepository getRepository() {
      // Returns the one ProposalFlowHelperRepository built from the booking singletons.
      return proposalFlowHelperRepository.get();
    }

    @java.lang.Override
    public DeleteAccountRepository getDeleteAccountRepository() {
      return deleteAccountRepository.get();
    }

    @java.lang.Override
    public RiderConfigRepository provideConfigRepository() {
      return riderConfigRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.features.dialog.DialogManager dialogManager() {
      // The one DialogManager. The activity component's dialogManager(), the idle, proposal,
      // timeslots and ticket navigators and the booking flow navigator all use it.
      return dialogManagerProvider.get();
    }

    @java.lang.Override
    public via.rider.features.common.drawer.DrawerRouter provideDrawerRouter() {
      return drawerRouter();
    }

    @java.lang.Override
    public via.rider.features.authentication.login.LoginVerifier getLoginVerifier() {
      // A new LoginVerifier per call from the shared credentials, city, DeviceInfo and
      // configuration.
      return LoginUseCaseFactory.provideLoginUseCase(appModule, credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get(), localRiderConfigurationRepositoryProvider.get());
    }

    @java.lang.Override
    public via.rider.features.booking_flow.BookingFlowNavigator getBookingFlowNavigator() {
      // Built per call with the shared DialogManager and fresh resources. MapActivityKt's
      // bookingFlowNavigator comes from here through the activity component.
      return via.rider.features.booking_flow.di.BookingFlowNavigatorFactory2.create(bookingFlowNavigatorFactory, dialogManager(),
          TripStateMachineFactory.provideTripStateMachine(appModule), ResourcesFactory.provideResources(appModule, context()));
    }

    @java.lang.Override
    public via.rider.features.common.accessibility.AccessibilityVisibilityHelper getVisibilityHelper() {
      // Memoized. Its resources and drawer router are fixed at the first get().
      return accessibilityVisibilityHelperProvider.get();
    }

    @java.lang.Override
    public via.rider.features.analytics.SessionTracker getTracker() {
      // One SessionTracker. The interactions ViewModel and the legacy map-marker use case both use
      // it.
      return sessionTrackerProvider.get();
    }

    @java.lang.Override
    public via.rider.analytics.ConsentFilteredAnalyticsTracker getAnalytics() {
      // getAnalytics() and getAnalyticsTracker() both build a new tracker per call over the shared
      // ConsentManager.
      return analyticsTracker();
    }

    @java.lang.Override
    public via.rider.analytics.ConsentFilteredAnalyticsTracker getAnalyticsTracker() {
      return analyticsTracker();
    }

    @java.lang.Override
    public via.rider.analytics.SingleRiderAnalyticsLogManager getLogger() {
      return singleRiderAnalyticsLogManagerProvider.get();
    }

    @java.lang.Override
    public LeanplumContentUpdater getContentUpdater() {
      // getContentUpdater() and getLeanplumContentUpdater() return one kept instance.
      return leanplumContentUpdaterProvider.get();
    }

    @java.lang.Override
    public LeanplumContentUpdater getLeanplumContentUpdater() {
      return leanplumContentUpdaterProvider.get();
    }

    @java.lang.Override
    public via.rider.analytics.leanplum.ValidatedLeanplumInbox getValidatedInbox() {
      return validatedLeanplumInboxProvider.get();
    }

    @java.lang.Override
    public via.sdk.consentmanager.ConsentManager getConsentManager() {
      // The kept ConsentManager that analyticsTracker() and the logout use case also use.
      return consentManager();
    }

    @java.lang.Override
    public AnalyticsLogFactory getAnalyticsLogFactory() {
      // The kept AnalyticsLogFactory that base activities and several ViewModels receive.
      return analyticsLogFactory.get();
    }

    @java.lang.Override
    public via.rider.account.use_case.LogOutUseCase getLogOutUseCase() {
      // The kept logout use case. Base activities, ProfileActivity, MapActivity and
      // AccountViewModel all call into this one instance.
      return logOutUseCaseProvider.get();
    }

    @java.lang.Override
    public AccountDataSource getDataManager() {
      return accountDataManagerProvider.get();
    }

    @java.lang.Override
    public AddressHistoryRepository getAddressHistoryRepository() {
      return addressHistoryRepositoryProvider.get();
    }

    @java.lang.Override
    public CredentialsRepository getCredentialsRepository() {
      return credentialsRepositoryProvider.get();
    }

    @java.lang.Override
    public DeviceInfo getClientUtil() {
      return appUtilsProvider.get();
    }

    @java.lang.Override
    public via.rider.features.debug.settings.repository.DevSettingsRepository getDebugSettingsRepository() {
      // The factory is called per call here. The authentication and sub-service resolver lambdas
      // use the same factory for their own instances.
      return DebugSettingsRepositoryFactory.provideDebugSettingsRepository(settingsTenantModule);
    }

    @java.lang.Override
    public RideProposalRepository getRideProposalRepository() {
      return rideProposalRepository.get();
    }

    @java.lang.Override
    public RideRepository getRideRepository() {
      return rideRepository.get();
    }

    @java.lang.Override
    public via.rider.repository.NotesRepository getNotesRepository() {
      return notesRepositoryProvider.get();
    }

    @java.lang.Override
    public ShareConfigurationRepository getShareConfigurationRepository() {
      return shareConfigurationRepositoryProvider.get();
    }

    @java.lang.Override
    public via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase getFastHeartbeatUntilRideStatusChangeUseCase() {
      // Uses heartBeatManager(), which asks HeartBeatServiceFactory afresh each time, over the
      // shared heartbeat repository.
      return FastHeartbeatUseCaseFactory.provideFastHeartbeatUseCase(appModule, heartBeatManager());
    }

    @java.lang.Override
    public via.rider.activities.searchingfordriver.usecase.RideInfoSaver getSearchingForDriverUseCase() {
      // The kept RideInfoSaver, built over a ride info repository from the application context.
      return rideInfoSaverProvider.get();
    }

    /**
     * The local rider configuration repository fills two constructor positions; both take the same
     * provider's instance.
     */
    @java.lang.Override
    public via.rider.features.city.usecase.UpdateCityUseCase getUpdateCityUseCase() {
      // Built per call. BookingFlowUseCase keeps the one made at its first get(), while
      // SubServicesViewModel gets a fresh one per ViewModel.
      return new via.rider.features.city.usecase.UpdateCityUseCase(
          localRiderConfigurationRepositoryProvider.get(),
          localFeatureToggleRepositoryProvider.get(),
          featureTogglesRepository(),
          credentialsRepositoryProvider.get(),
          shareConfigurationRepositoryProvider.get(),
          currentCityRepositoryProvider.get(),
          via.rider.features.service_area.module.ServiceAreaViewModelFactory.provideServiceAreaViewModel(serviceAreaModule),
          via.rider.features.service_area.module.ServiceAreaMapperFactory.provideServiceAreaMapper(serviceAreaModule),
          appUtilsProvider.get(),
          eventBusProvider.get(),
          riderConfigRepositoryProvider.get(),
          localRiderConfigurationRepositoryProvider.get(),
          remotePolygonsRepository(),
          localPolygonsRepositoryProvider.get(),
          subServiceRepositoryProvider.get(),
          accountDataManagerProvider.get(),
          new via.rider.features.splash.usecase.RemoteShareConfigurationsRepository(credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()),
          new via.rider.features.splash.usecase.ManagerSyncTask(ManagersFactory.provideManagers(appModule)),
          new via.rider.features.city.RemoteCityRepository(credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()));
    }

    @java.lang.Override
    public via.rider.features.service_area.usecase.GetCityServiceAreaUseCase getCityServiceAreaUseCase() {
      // A new use case per call. It wraps a new getPolygonsUseCase() and the shared current city.
      return new via.rider.features.service_area.usecase.GetCityServiceAreaUseCase(getPolygonsUseCase(),
          via.rider.features.service_area.module.ServiceAreaMapperFactory.provideServiceAreaMapper(serviceAreaModule),
          via.rider.features.service_area.module.ServiceAreaDefaultMapperFactory.provideServiceAreaDefaultMapper(serviceAreaModule),
          currentCityRepositoryProvider.get());
    }

    @java.lang.Override
    public via.rider.viewmodel.mapactivity.GetReadyForBookingStateUseCase getReadyForBookingStateUseCase() {
      // A new use case per call over the shared location selection source.
      return new via.rider.viewmodel.mapactivity.GetReadyForBookingStateUseCase(mapActivityConfigSourceProvider.get());
    }

    @java.lang.Override
    public via.rider.features.map.main.LatLngStateHolder getMapMainDependencies() {
      // Memoized. MapActivity, TripGlobalViewModel and PolygonsViewModel share this
      // LatLngStateHolder.
      return latLngStateHolderProvider.get();
    }

    @java.lang.Override
    public via.rider.controllers.FlagState getMapController() {
      return flagStateProvider.get();
    }

    @java.lang.Override
    public via.rider.viewmodel.mapactivity.LocationSelectionSource getMapActivityController() {
      return mapActivityConfigSourceProvider.get();
    }

    @java.lang.Override
    public via.rider.managers.PlusOneManager getFeatureManager() {
      // Asks ManagersFactory directly instead of going through plusOneManagerProvider. Whether the
      // result is the kept PlusOneManager depends on what ManagersFactory returns.
      return ManagersFactory.provideManagers(appModule);
    }

    @java.lang.Override
    public via.rider.viewmodel.mapactivity.UserLocationSelectionManager getMapActivityStateHolder() {
      return mapActivityStateSourceProvider.get();
    }

    @java.lang.Override
    public via.rider.features.heartbeat.HeartBeatSender getHeartbeatManager() {
      // The kept HeartBeatSender. The application, MapActivity, SearchingForDriverActivity and
      // trip ViewModels share it.
      return heartBeatSender();
    }

    @java.lang.Override
    public via.rider.features.heartbeat.HeartBeatManager getHeartBeatRepository() {
      // Unlike the sender, the manager is made on each call by heartBeatManager() over the one
      // heartbeat repository.
      return heartBeatManager();
    }

    @java.lang.Override
    public CancelReasonsEnabledUseCase getCancellationUseCase() {
      return cancellationUseCaseProvider.get();
    }

    @java.lang.Override
    public WorkManager getWorkManager() {
      return workManager();
    }

    @java.lang.Override
    public via.rider.analytics.BookingAnalyticsManager getBookingAnalyticsManager() {
      // The kept BookingAnalyticsManager. The analytics log factory holds a different one that it
      // built inline.
      return bookingAnalyticsManagerProvider.get();
    }

    /**
     * Argument order follows the LoadSplashUseCase constructor; the splash dependencies and the
     * logged-in-user loader are built per call, the credentials and authentication are shared.
     */
    @java.lang.Override
    public via.rider.features.splash.usecase.LoadSplashUseCase getLoadSplashUseCase() {
      // SplashViewModel gets one per ViewModel creation. splashDependencies() runs twice per call,
      // once directly and once inside loadLoggedInUserDataUseCase(), so the two hold separate
      // SplashDependencies objects over the same shared fetchers.
      return new via.rider.features.splash.usecase.LoadSplashUseCase(viaRiderApplication(),
          credentialsRepositoryProvider.get(), splashDependencies(), loadLoggedInUserDataUseCase(),
          authenticationProvider.get(), growthBookFeatureToggleUseCase());
    }

    @java.lang.Override
    public via.rider.features.common.use_case.ListenForInitialMapActivityBrowseEventUseCase getUseCase() {
      // A new browse-event listener per call. It uses getTimeslotsRepository(), a PlusOneManager
      // taken straight from ManagersFactory, the local polygons and a fresh report use case.
      return via.rider.features.common.di.ListenForInitialMapActivityBrowseEventUseCaseFactory.create(commonModule,
          getTimeslotsRepository(), ManagersFactory.provideManagers(appModule), localPolygonsRepositoryProvider.get(),
          reportMapActivityBrowseEventUseCase());
    }

    private via.rider.features.splash.usecase.SplashDependencies splashDependencies() {
      // Most members are the memoized splash fetchers. The location provider and both polygons use
      // cases are built anew on each call.
      return new via.rider.features.splash.usecase.SplashDependencies(ViaLocationProvider2Factory.provideViaLocationProvider(appModule),
          getCityForSplashUseCaseProvider.get(), riderConfigurationFetcherProvider.get(),
          getFlexityReaderConfigForSplashUseCaseProvider.get(), featureTogglesFetcherProvider.get(),
          getAccountForSplashUseCaseProvider.get(), getPoiTypesForSplashUseCaseProvider.get(), getPolygonsUseCase(),
          getPolygonsForAutoSelectorUseCase());
    }

    private via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase() {
      // Login, signup, verification and add-payment-on-signup reach this through the activity
      // component. Each injection gets a new loader with a fresh InitSubServiceFlowTypeUseCase and
      // SplashDependencies.
      return new via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase(context(), splashDependencies(),
          new via.rider.features.splash.usecase.data.SeasonalConfigLoader(ManagersFactory2.provideManagers(appModule)),
          new via.rider.features.splash.usecase.data.LeanplumVariablesStarter(leanplumVariablesWorker.get()),
          accountDataManagerProvider.get(),
          new via.rider.features.subservices.usecase.InitSubServiceFlowTypeUseCase(subServiceRepositoryProvider.get(),
              new via.rider.features.subservices.usecase.LegacySubServiceUpgradeUseCase(selectedSubServiceRepositoryProvider.get(), subServiceRepositoryProvider.get()),
              analyticsTracker()),
          via.rider.features.service_area.module.ServiceAreaMapperFactory.provideServiceAreaMapper(serviceAreaModule),
          heartBeatManager(), credentialsRepositoryProvider.get());
    }

    /**
     * The entry points' scoped bindings: each is built once, on first use, and shared after that.
     * The modules are read through singletonComponentImpl because these initializers run before the
     * constructor assigns them; the lambdas only run later, on get().
     */
    private final Provider<via.rider.features.van_route.VanRouteRepository> vanRouteRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.van_route.VanRouteRepository>) () ->
        via.rider.features.van_route.di.VanRouteFactory.provideVanRouteRepository(singletonComponentImpl.vanRouteModule, context(),
          credentialsRepositoryProvider.get(), currentCityRepositoryProvider.get(), appUtilsProvider.get()));

    /**
     * One ConsentManager. analyticsTracker(), the logout use case and getConsentManager() all
     * reach this instance, so consent filtering and logout act on the same object.
     */
    private final Provider<via.sdk.consentmanager.ConsentManager> consentManagerProvider = dagger.internal.DoubleCheck.provider((Provider<via.sdk.consentmanager.ConsentManager>) () ->
        via.rider.analytics.ProvideConsentManagerFactory.provideConsentManager(singletonComponentImpl.analyticsModule, viaRiderApplication(), accountDataManagerProvider.get()));

    /**
     * The sender is kept once, but its HeartBeatManager comes from the heartBeatManager() call
     * made at the first get(). It also uses the shared heartbeat API and account data.
     */
    private final Provider<via.rider.features.heartbeat.HeartBeatSender> heartBeatSenderProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.heartbeat.HeartBeatSender>) () ->
        HeartBeatFactory.provideHeartBeat(singletonComponentImpl.appModule, accountDataManagerProvider.get(), heartBeatManager(),
          BackgroundManagerFactory.provideBackgroundManager(singletonComponentImpl.appModule), ViaLocationProvider2Factory.provideViaLocationProvider(singletonComponentImpl.appModule),
          new via.rider.features.heartbeat.mapper.HeartbeatInfoMapper(), heartBeatApi.get()));

    /**
     * Memoized NotificationsManager from the application context, read by the browse-event report
     * use case.
     */
    private final Provider<via.rider.features.notifications.NotificationsManager> notificationsManagerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.notifications.NotificationsManager>) () ->
        NotificationsFactory.provideNotifications(singletonComponentImpl.appModule, context()));

    /**
     * The accessibility helper is fixed at its first get() with that call's resources and the
     * shared drawer router.
     */
    private final Provider<via.rider.features.common.accessibility.AccessibilityVisibilityHelper> accessibilityVisibilityHelperProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.common.accessibility.AccessibilityVisibilityHelper>) () ->
        via.rider.features.common.accessibility.di.AccessibilityVisibilityHelperFactory.create(singletonComponentImpl.accessibilityModule,
          ResourcesFactory.provideResources(singletonComponentImpl.appModule, context()), drawerRouter()));

    /**
     * SessionTracker and SingleRiderAnalyticsLogManager come from two different factories of the
     * app module, and each is kept once.
     */
    private final Provider<via.rider.features.analytics.SessionTracker> sessionTrackerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.analytics.SessionTracker>) () ->
        AnalyticsFactory.provideAnalytics(singletonComponentImpl.appModule));

    private final Provider<via.rider.analytics.SingleRiderAnalyticsLogManager> singleRiderAnalyticsLogManagerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.analytics.SingleRiderAnalyticsLogManager>) () ->
        AnalyticsFactory2.provideAnalytics(singletonComponentImpl.appModule));

    /**
     * The inbox wraps its own LeanplumIsValidUserUseCase over the shared credentials.
     */
    private final Provider<via.rider.analytics.leanplum.ValidatedLeanplumInbox> validatedLeanplumInboxProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.analytics.leanplum.ValidatedLeanplumInbox>) () ->
        new via.rider.analytics.leanplum.ValidatedLeanplumInbox(new via.rider.analytics.leanplum.LeanplumIsValidUserUseCase(credentialsRepositoryProvider.get())));

    // One logout status for the app: the logout use case emits it, the activities collect it.
    final Provider<via.rider.account.data_manager.LogoutStatusEmitter> logoutStatusEmitterProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.account.data_manager.LogoutStatusEmitter>) () ->
        via.rider.account.AccountManagerFactory.provideAccountManager(singletonComponentImpl.accountModule));

    /**
     * Kept once. It receives a FcmTokenServerCache made here through FcmServiceFactory over a
     * SharedPreferences from SharedPreferencesFactory, rather than fcmTokenRepositoryProvider's
     * instance. It also gets the shared location state, ConsentManager and status emitter.
     */
    private final Provider<via.rider.account.use_case.LogOutUseCase> logOutUseCaseProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.account.use_case.LogOutUseCase>) () ->
        via.rider.account.LogOutUseCaseFactory.provideLogOutUseCase(singletonComponentImpl.accountModule, context(),
          localPolygonsRepositoryProvider.get(), polygonsStateHolder(), getRiderConsentStatusRepository(), heartBeatManager(),
          FcmServiceFactory.provideFcmTokenServerCache(singletonComponentImpl.appModule,
              SharedPreferencesFactory.provideSharedPreferences(singletonComponentImpl.appModule,
                  SharedPreferencesWrapperFactory.provideAppPreferences(singletonComponentImpl.appModule,
                      dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule))),
              gsonProvider.get()),
          fcmTokenApiProvider.get(), accountApiProvider.get(),
          IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(singletonComponentImpl.appModule, context()),
          logoutStatusEmitterProvider.get(), mapActivityStateSourceProvider.get(),
          consentManager(),
          liveActivityAvailability()));

    /**
     * The RideInfoSaver wraps a ride info repository built at the first get().
     */
    private final Provider<via.rider.activities.searchingfordriver.usecase.RideInfoSaver> rideInfoSaverProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.activities.searchingfordriver.usecase.RideInfoSaver>) () ->
        SearchingForDriverUseCaseFactory.provideSearchingForDriverUseCase(singletonComponentImpl.appModule,
          RideInfoRepositoryFactory.provideRideInfoRepository(singletonComponentImpl.appModule, context())));

    /**
     * No-argument holder kept once. See getMapMainDependencies() for its readers.
     */
    private final Provider<via.rider.features.map.main.LatLngStateHolder> latLngStateHolderProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.map.main.LatLngStateHolder>) () ->
        new via.rider.features.map.main.LatLngStateHolder());

    /**
     * The navigation drawer manager kept once. MapActivity is its only reader.
     */
    private final Provider<via.rider.features.navigation_drawer.NavDrawerManager> navDrawerManagerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.navigation_drawer.NavDrawerManager>) () ->
        NavDrawerManagerFactory.provideNavDrawerManager(singletonComponentImpl.appModule));

    /**
     * One ReloadTrigger. MapActivity's search data source, the suggestions list ViewModel and the
     * legacy search use cases all hold this same trigger.
     */
    private final Provider<via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger> reloadTriggerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger>) () ->
        new via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger());

    /**
     * The fallback query source gets its own new HomeSearchModule. The reset and listen-reset use
     * cases and the suggestions list share this one instance.
     */
    private final Provider<SearchQueryDataSource> homeSearchFallbackDataSourceProvider = dagger.internal.DoubleCheck.provider((Provider<SearchQueryDataSource>) () ->
        via.rider.features.home_search_screen.di.HomeSearchFallbackDataSourceFactory.create(new via.rider.features.home_search_screen.di.HomeSearchModule()));

    /**
     * The shared address selection state. The interactions and suggestions ViewModels and the
     * reset use cases all receive it.
     */
    private final Provider<via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource> addressSelectionDataSourceProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource>) () ->
        new via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource());

    /**
     * The address type state, shared by the focused-field, interactions and suggestions
     * ViewModels.
     */
    private final Provider<via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource> addressTypeDataSourceProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource>) () ->
        new via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource());

    /**
     * The current location state. Each GetCurrentLocationSuggestionUseCase built per call reads
     * this one instance.
     */
    private final Provider<via.rider.features.home_search_screen.usecase.data_sources.CurrentLocationDataSource> currentLocationDataSourceProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.features.home_search_screen.usecase.data_sources.CurrentLocationDataSource>) () ->
        new via.rider.features.home_search_screen.usecase.data_sources.CurrentLocationDataSource());

    // Unscoped, as for the messaging service's injection.
    private via.rider.services.fcm.FcmTokenSyncUseCase fcmTokenSyncUseCase() {
      // Goes through the public getters, so it uses the shared credentials and a fresh
      // workManager() call. MapActivity, AccountViewModel and the messaging service each get their
      // own sync use case.
      return FcmServiceFactory2.provideFcmService(appModule, getCredentialsRepository(), getWorkManager(), fcmTokenRepositoryProvider.get(), liveActivityAvailability());
    }

    // Unscoped: each browse-event listener (the initial one and the sub-service one) builds its own.
    private via.rider.features.common.use_case.ReportMapActivityBrowseEventUseCase reportMapActivityBrowseEventUseCase() {
      // Reads the shared proposal flow helper, notifications manager and config. The consent
      // repository is the one argument not kept; it comes from getRiderConsentStatusRepository()
      // per call.
      return new via.rider.features.common.use_case.ReportMapActivityBrowseEventUseCase(accountDataManagerProvider.get(), subServiceRepositoryProvider.get(),
          localFeatureToggleRepositoryProvider.get(), proposalFlowHelperRepository.get(), getRiderConsentStatusRepository(), notificationsManagerProvider.get(),
          flexityReaderConfigRepositoryProvider.get());
    }

    private via.rider.features.live_activity.usecase.LiveActivityAvailability liveActivityAvailability() {
      // Per call from the shared Flexity reader config. The logout use case, FCM sync and the
      // messaging service each take one.
      return via.rider.features.live_activity.di.LiveActivityUseCaseFactory.provideLiveActivityUseCase(liveActivityModule, flexityReaderConfigRepositoryProvider.get());
    }

    /**
     * No-argument FlagState kept once. getMapController() returns it.
     */
    private final Provider<via.rider.controllers.FlagState> flagStateProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.controllers.FlagState>) () ->
        new via.rider.controllers.FlagState());

    private final Provider<via.rider.analytics.BookingAnalyticsManager> bookingAnalyticsManagerProvider = dagger.internal.DoubleCheck.provider((Provider<via.rider.analytics.BookingAnalyticsManager>) () ->
        new via.rider.analytics.BookingAnalyticsManager(BookingAnalyticsManagerFactory.provideBookingAnalyticsManagerBuilder(singletonComponentImpl.appModule)));

    private android.content.Context context() {
      // The application context from Hilt's module. The kept objects get this context rather than
      // an activity context.
      return dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    private ViaRiderApplication viaRiderApplication() {
      // Casts Hilt's Application to ViaRiderApplication. A ClassCastException results if the
      // running application is another class.
      return (ViaRiderApplication) dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    }

    private via.rider.features.van_route.VanRouteRepository vanRouteRepository() {
      // The memoized van route repository, read by getTripDetailsUseCase() and repository().
      return vanRouteRepositoryProvider.get();
    }

    private via.rider.features.common.drawer.DrawerRouter drawerRouter() {
      return drawerRouterProvider.get();
    }

    private via.rider.features.common.repository.FeatureTogglesRepository featureTogglesRepository() {
      // A new feature toggle repository per call from the current city and credentials.
      return FeatureRepositoryFactory.provideFeatureRepository(appModule, context(), currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get());
    }

    private via.sdk.consentmanager.ConsentManager consentManager() {
      return consentManagerProvider.get();
    }

    private via.rider.features.heartbeat.HeartBeatManager heartBeatManager() {
      // Not kept: HeartBeatServiceFactory is asked on every call over the one heartbeat
      // repository. Many activities and ViewModels reach this through getHeartBeatRepository().
      return HeartBeatServiceFactory.provideHeartBeatService(appModule, heartbeatRepositoryProvider.get());
    }

    private via.rider.features.heartbeat.HeartBeatSender heartBeatSender() {
      return heartBeatSenderProvider.get();
    }

    /**
     * The modules of the entry points that the component builder does not hand in; they hold no
     * state, so one instance each serves every call.
     */
    private final via.rider.features.proposal.di.ProposalUseCaseModule proposalUseCaseModule = new via.rider.features.proposal.di.ProposalUseCaseModule();

    /**
     * Read by the dialog manager lambda and by MapActivity's dialog use case factory.
     */
    private final via.rider.features.dialogs.DialogsModule dialogsModule = new via.rider.features.dialogs.DialogsModule();

    /**
     * Serves as the module for getBookingFlowNavigator().
     */
    private final via.rider.features.booking_flow.di.BookingFlowNavigatorFactory bookingFlowNavigatorFactory = new via.rider.features.booking_flow.di.BookingFlowNavigatorFactory();

    private void injectViaRiderApplication(ViaRiderApplication instance) {
      // ViaRiderApplication declares workerFactory before the fields whose providers reach WorkManager,
      // which asks the application for its configuration (and so for the worker factory) when it starts.
      ViaRiderApplicationInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      // The application keeps the same account data source that every activity receives.
      ViaRiderApplicationInjector.injectDataManager(instance, accountDataManagerProvider.get());
      // getCityServiceAreaUseCase() is built afresh here, along with its own polygons use case and
      // remote repository.
      ViaRiderApplicationInjector.injectCityServiceAreaUseCase(instance, getCityServiceAreaUseCase());
      ViaRiderApplicationInjector.injectPolygonsUseCase(instance, via.rider.features.service_area.module.PolygonsFactory.providePolygons(serviceAreaModule));
      ViaRiderApplicationInjector.injectPolygonsRepository(instance, via.rider.features.service_area.module.PolygonsProviderFactory.providePolygonsProvider(serviceAreaModule));
      // A HeadersInterceptor separate from the one inside the OkHttp chain. Both share the
      // credentials and the authentication bridge.
      ViaRiderApplicationInjector.injectInterceptor(instance, headersInterceptor());
      // The kept HeartBeatSender, the same one MapActivity and SearchingForDriverActivity get.
      ViaRiderApplicationInjector.injectHeartBeat(instance, heartBeatSender());
      ViaRiderApplicationInjector.injectPaymentsUseCase(instance, paymentsConfigUseCase());
      ViaRiderApplicationInjector.injectLeanplumInitializer(instance, leanplumInitializerProvider.get());
      ViaRiderApplicationInjector.injectLeanplumAnalytics(instance, leanplumContentUpdaterProvider.get());
      // analyticsStarter() builds its own MParticleManager, so the application holds at least two
      // distinct managers: this one and the one injectMParticleManager receives.
      ViaRiderApplicationInjector.injectAnalytics(instance, analyticsStarter());
      ViaRiderApplicationInjector.injectMonitoring(instance, monitoringService());
      ViaRiderApplicationInjector.injectFeatureToggleRepository(instance, localFeatureToggleRepositoryProvider.get());
      ViaRiderApplicationInjector.injectRiderConfigurationRepository(instance, localRiderConfigurationRepositoryProvider.get());
      ViaRiderApplicationInjector.injectMParticleManager(instance, mParticleManager());
      // RegisterConsentStatusUseCase is built over one consent status repository, and the next
      // line gives the application another from a separate call.
      ViaRiderApplicationInjector.injectRegisterConsentStatusUseCase(instance, via.rider.features.consent_manager.RegisterConsentStatusUseCaseFactory.create(consentManagerModule, getRiderConsentStatusRepository()));
      ViaRiderApplicationInjector.injectConsentStatusRepository(instance, getRiderConsentStatusRepository());
      ViaRiderApplicationInjector.injectUpdateMParticleUserAttributesUseCase(instance, updateMParticleUserAttributesUseCaseProvider.get());
      ViaRiderApplicationInjector.injectMapActivityViewModel(instance, mapActivityConfigSourceProvider.get());
      ViaRiderApplicationInjector.injectPolygonsFetcher(instance, via.rider.features.service_area.module.PolygonsLoaderFactory.providePolygonsLoader(serviceAreaModule));
      // A SecurityHeadersInterceptor made here, separate from the one the OkHttp client was given,
      // over the same authentication bridge.
      ViaRiderApplicationInjector.injectSecurityHeadersInterceptor(instance, SecurityHeadersInterceptorFactory.provideSecurityHeadersInterceptor(networkModule, authenticationProvider.get()));
      // getAppSettings() returns the kept AppSettings, so the application's feature flag manager
      // is that instance.
      ViaRiderApplicationInjector.injectFeatureFlagManager(instance, getAppSettings());
      ViaRiderApplicationInjector.injectSubServiceRepository(instance, subServiceRepositoryProvider.get());
    }

    private via.rider.analytics.manager.MParticleManager mParticleManager() {
      // A new MParticleManager per call, each with a new InitMParticleUseCase. Only
      // mParticleManagerProvider's lambda builds the kept one.
      return new via.rider.analytics.manager.MParticleManager(initMParticleUseCase());
    }

    private via.rider.analytics.AnalyticsStarter analyticsStarter() {
      // Joins the application, a fresh consent status use case and a new manager from
      // mParticleManager().
      return new via.rider.analytics.AnalyticsStarter(viaRiderApplication(), analyticsConsentUseCase(), mParticleManager());
    }
  }

  /**
   * Builds the activity-retained component; the saved-state holder must be set before build().
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Set by savedStateHandleHolder(...). build() refuses to run while it is null.
     */
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @java.lang.Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with a NullPointerException. The builder returns itself for
      // chaining.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @java.lang.Override
    public ActivityComponentBase build() {
      // Throws IllegalStateException if the holder was never set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
      // A new IdleModule for each retained component. Activity components under it read it through
      // activityRetainedCImpl.idleModule.
      return new ActivityRetainedComponentImpl(singletonCImpl, new via.rider.features.idle.di.IdleModule(), savedStateHandleHolder);
    }
  }

  /**
   * Outlives configuration changes of one activity; holds the retained lifecycle and hands out
   * activity components.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl = this;

    /**
     * Read by getIdleNavigator() in each activity component under this retained component.
     */
    private final via.rider.features.idle.di.IdleModule idleModule;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl,
        via.rider.features.idle.di.IdleModule idleModule,
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.idleModule = idleModule;
      // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so every
      // getActivityRetainedLifecycle() call on it returns the same lifecycle.
      this.provideActivityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(
          dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each activity created while this retained component lives gets a new activity component
      // with the same retained parent.
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /**
   * The activity-level component: holds the activity and its modules, injects the activities and
   * answers the activity entry points.
   */
  private static final class ActivityComponentImpl extends ViaRiderComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl = this;

    private final ZoomButtonModule zoomButtonModule;

    private final MapModule mapModule;

    private final NavigatorProvider navigationModule;

    private final PaymentsModule paymentsModule;

    private final SupportUseCaseModule supportModule;

    /**
     * The activity given to the builder. fragmentActivity(), the payment clients and the support
     * presenter use it directly.
     */
    private final Activity activity;

    // Holds no state; the component builder does not hand it in.
    private final via.rider.features.timeslots.di.TimeslotsNavigatorModule timeslotsNavigatorModule = new via.rider.features.timeslots.di.TimeslotsNavigatorModule();

    private ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ZoomButtonModule zoomButtonModule,
        MapModule mapModule, NavigatorProvider navigationModule, PaymentsModule paymentsModule,
        SupportUseCaseModule supportModule, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.zoomButtonModule = zoomButtonModule;
      this.mapModule = mapModule;
      this.navigationModule = navigationModule;
      this.paymentsModule = paymentsModule;
      this.supportModule = supportModule;
      this.activity = activityParam;
    }

    // Hilt entry points of the activity component.
    @java.lang.Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Hilt's ViewModel factory gets the class keys and a ViewModel component builder, and builds
      // one ViewModel component for each ViewModel it creates.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @java.lang.Override
    public java.util.Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys come from the static providers map, so a ViewModel added there is accepted here with
      // no other change.
      return ViewModelComponentImpl.viewModelKeys();
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // A new fragment builder per call, carrying this activity component so fragments reach its
      // support and context helpers.
      return new FragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      // A new view builder per call, carrying this activity component so views get its
      // MapCameraMover.
      return new ViewComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    // Entry points the app reads through EntryPoints.get(activity, ...).
    @java.lang.Override
    public via.rider.common.custom_toaster.CustomToaster getToaster() {
      // A new CustomToaster per call over this activity as a FragmentActivity.
      return new via.rider.common.custom_toaster.CustomToaster(fragmentActivity());
    }

    @java.lang.Override
    public via.rider.features.authentication.login.LoginVerifier getLoginVerifier() {
      return singletonCImpl.getLoginVerifier();
    }

    @java.lang.Override
    public via.rider.features.booking_flow.BookingFlowNavigator getBookingFlowNavigator() {
      return singletonCImpl.getBookingFlowNavigator();
    }

    @java.lang.Override
    public via.rider.features.dialog.DialogManager dialogManager() {
      return singletonCImpl.dialogManager();
    }

    @java.lang.Override
    public via.rider.features.idle.IdleNavigator getIdleNavigator() {
      // The idle navigator uses the retained component's IdleModule, the shared DialogManager and
      // the application's resources.
      return via.rider.features.idle.di.IdleNavigatorFactory.create(activityRetainedCImpl.idleModule, singletonCImpl.dialogManager(), applicationContext().getResources());
    }

    @java.lang.Override
    public via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger homeSearchDataSource() {
      // A RefreshTrigger from the activity's map module. MapActivityKt stores it as
      // mapPaddingSetFlowDataSource.
      return via.rider.features.map.di.HomeSearchDataSourceFactory.provideHomeSearchDataSource(mapModule);
    }

    @java.lang.Override
    public via.rider.features.payments.providers.PaymentClientRegistry createCompositePaymentClient() {
      return paymentClientRegistry();
    }

    @java.lang.Override
    public via.rider.features.dialog.ProposalDialogNavigator getProposalDialogNavigator() {
      // Made per call. MapActivityKt goes through both injectMap and injectMapKt, so it gets two
      // navigators, one from each.
      return via.rider.features.proposal.di.ProposalDialogNavigatorFactory.provideProposalDialogNavigator(singletonCImpl.proposalModule, singletonCImpl.provideDrawerRouter(), singletonCImpl.dialogManager(), TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule), applicationContext().getResources());
    }

    // Activity injectors.
    @java.lang.Override
    public void injectViaRiderBaseActivity(via.rider.activities.ViaRiderBaseActivity viaRiderBaseActivity) {
      injectBase(viaRiderBaseActivity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.BaseMapActivity baseMapActivity) {
      // Base members first, then getPolygonsUseCase through injectBaseMap.
      injectBaseMap(baseMapActivity);
    }

    @java.lang.Override
    public void injectMapActivity(via.rider.activities.MapActivity mapActivity) {
      // Base members first, then MapActivity's own through injectMap. The calls only compile
      // because MapActivity is a ViaRiderBaseActivity.
      injectBase(mapActivity);
      injectMap(mapActivity);
    }

    @java.lang.Override
    public void injectMapActivityKt(via.rider.activities.MapActivityKt mapActivityKt) {
      // Three layers in order: base, then MapActivity, then MapActivityKt's own. Passing it to
      // injectMap requires MapActivityKt to be a MapActivity.
      injectBase(mapActivityKt);
      injectMap(mapActivityKt);
      injectMapKt(mapActivityKt);
    }

    @java.lang.Override
    public void inject(via.rider.activities.favorite.search.FavoritePickerActivity activity) {
      // FavoritePickerActivity gets the base members and the polygons use case, which requires it
      // to be a BaseMapActivity.
      injectBaseMap(activity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.BasePaymentMethodsActivity basePaymentMethodsActivity) {
      injectBasePaymentMethods(basePaymentMethodsActivity);
    }

    @java.lang.Override
    public void injectEditPaymentMethodsActivity(via.rider.activities.EditPaymentMethodsActivity editPaymentMethodsActivity) {
      injectBase(editPaymentMethodsActivity);
      // Assigned straight to the field rather than through a members injector, so that field must
      // stay visible to this class.
      editPaymentMethodsActivity.paymentProviders = paymentClientRegistry();
    }

    @java.lang.Override
    public void injectEditPaymentMethodsActivityKt(via.rider.activities.EditPaymentMethodsActivityKt editPaymentMethodsActivityKt) {
      injectBase(editPaymentMethodsActivityKt);
      // Same direct assignment as the Java activity, plus a new error-handling use case per
      // injection.
      editPaymentMethodsActivityKt.paymentProviders = paymentClientRegistry();
      editPaymentMethodsActivityKt.addPaymentMethodErrorHandlingUseCase = new via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase();
    }

    @java.lang.Override
    public void inject(via.rider.activities.BaseCreditCardActivity baseCreditCardActivity) {
      injectBase(baseCreditCardActivity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.EditAccountInfoActivity editAccountInfoActivity) {
      injectBase(editAccountInfoActivity);
      // The support handler and support info are built per injection. The support sender wraps its
      // own new support provider and log archiver.
      via.rider.activities.EditAccountInfoActivity_MembersInjector.injectSupportHandler(editAccountInfoActivity, supportEmailProvider());
      via.rider.activities.EditAccountInfoActivity_MembersInjector.injectSupportInfo(editAccountInfoActivity, supportEmailSender());
    }

    @java.lang.Override
    public void inject(via.rider.activities.EnterVerificationCodeActivity activity) {
      injectBase(activity);
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectLeanplumTracker(activity, singletonCImpl.getLeanplumContentUpdater());
      // A new logged-in-user loader with its own SplashDependencies for this activity.
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectLoadUserDataUseCase(activity, loadLoggedInUserDataUseCase());
      // A new account-and-city use case with a fresh common repository.
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectAccountCityUseCase(activity, getAccountAndCityAfterSignupUseCase());
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectSupportHandler(activity, supportEmailProvider());
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectSupportInfo(activity, supportEmailSender());
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectConsentRepository(activity, singletonCImpl.getRiderConsentStatusRepository());
    }

    @java.lang.Override
    public void injectInboxActivity(via.rider.activities.InboxActivity inboxActivity) {
      injectBase(inboxActivity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.LoginActivity loginActivity) {
      injectBase(loginActivity);
      via.rider.activities.LoginActivity_MembersInjector.injectLeanplumTracker(loginActivity, singletonCImpl.getLeanplumContentUpdater());
      via.rider.activities.LoginActivity_MembersInjector.injectLoadUserDataUseCase(loginActivity, loadLoggedInUserDataUseCase());
      via.rider.activities.LoginActivity_MembersInjector.injectConsentRepository(loginActivity, singletonCImpl.getRiderConsentStatusRepository());
    }

    @java.lang.Override
    public void onProfileActivityReady(via.rider.activities.ProfileActivity activity) {
      injectBase(activity);
      // The shared delete-account repository and logout use case, plus a heartbeat manager made
      // for this injection.
      via.rider.activities.ProfileActivityMembersInjector.injectDeleteAccountRepository(activity, singletonCImpl.getDeleteAccountRepository());
      via.rider.activities.ProfileActivityMembersInjector.injectLogOutUseCase(activity, singletonCImpl.getLogOutUseCase());
      via.rider.activities.ProfileActivityMembersInjector.injectHeartbeatManager(activity, singletonCImpl.getHeartBeatRepository());
    }

    @java.lang.Override
    public void injectRideCreditActivity(via.rider.activities.RideCreditActivity rideCreditActivity) {
      injectBase(rideCreditActivity);
      // The only activity given rideCreditPaymentClientRegistry(). Every other payment screen uses
      // paymentClientRegistry().
      via.rider.activities.RideCreditActivityMembersInjector.injectPaymentProvider(rideCreditActivity, rideCreditPaymentClientRegistry());
      via.rider.activities.RideCreditActivityMembersInjector.injectConfirmPaymentUseCase(rideCreditActivity, singletonCImpl.getConfirmPaymentUseCase());
    }

    @java.lang.Override
    public void onSignUpActivityReady(via.rider.activities.SignUpActivity activity) {
      injectBase(activity);
      via.rider.activities.SignUpActivityMembersInjector.injectLeanplumContentUpdater(activity, singletonCImpl.getLeanplumContentUpdater());
      // The same loader and account-and-city pair that login and verification receive, plus a full
      // payment client registry.
      via.rider.activities.SignUpActivityMembersInjector.injectLoadLoggedInUserDataUseCase(activity, loadLoggedInUserDataUseCase());
      via.rider.activities.SignUpActivityMembersInjector.injectGetAccountAndCityAfterSignupUseCase(activity, getAccountAndCityAfterSignupUseCase());
      via.rider.activities.SignUpActivityMembersInjector.injectPaymentClientRegistry(activity, paymentClientRegistry());
      via.rider.activities.SignUpActivityMembersInjector.injectRiderConsentStatusRepository(activity, singletonCImpl.getRiderConsentStatusRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.ViaPassActivity activity) {
      injectBase(activity);
      // The shared ConfirmPaymentUseCase plus a support sender and a registry, both built for this
      // activity.
      via.rider.activities.ViaPassActivity_MembersInjector.injectConfirmPaymentUseCase(activity, singletonCImpl.getConfirmPaymentUseCase());
      via.rider.activities.ViaPassActivity_MembersInjector.injectSupportInfo(activity, supportEmailSender());
      via.rider.activities.ViaPassActivity_MembersInjector.injectPaymentProvider(activity, paymentClientRegistry());
    }

    @java.lang.Override
    public void inject(via.rider.activities.multileg.MultilegRouteActivity activity) {
      injectBase(activity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.nextrides.MyNextJourneysActivity activity) {
      injectBase(activity);
      // The shared dialog manager, two new date formatters, the shared cancellation use case and a
      // fresh heartbeat manager.
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectDialogManager(activity, singletonCImpl.dialogManager());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectPrescheduleConfirmationUseCase(activity, new via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectPrescheduleStatusUseCase(activity, new via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectCancellationUseCase(activity, singletonCImpl.getCancellationUseCase());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectHeartbeatManager(activity, singletonCImpl.getHeartBeatRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.searchingfordriver.SearchingForDriverActivity activity) {
      injectBase(activity);
      // A new camera update provider over the trip state machine the app module's factory returns.
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectCameraUpdateUseCase(activity, new via.rider.activities.searchingfordriver.usecase.PickupCameraUpdateProvider(TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule)));
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectHeartBeatSender(activity, singletonCImpl.getHeartbeatManager());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectHeartBeatManager(activity, singletonCImpl.getHeartBeatRepository());
      // Reads the event bus provider field directly rather than through an entry point, and gets
      // the kept instance.
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectEventPublisher(activity, singletonCImpl.eventBusProvider.get());
      // The exception handler comes from a static getInstance(), not from this graph.
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectExceptionHandler(activity, via.rider.infra.exception.ExceptionHandlerWrapper.getInstance());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectFastHeartbeatUseCase(activity, singletonCImpl.getFastHeartbeatUntilRideStatusChangeUseCase());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectRideProposalRepository(activity, singletonCImpl.getRideProposalRepository());
      // The shared proposal flow helper, the same one the booking ViewModels use.
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectProposalFlowHelperRepository(activity, singletonCImpl.getRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.support.BaseSupportActivity injectable) {
      // Base members first, then the support manager, heartbeat and presenter through
      // injectBaseSupport.
      injectBaseSupport(injectable);
    }

    @java.lang.Override
    public void injectSupportAction(via.rider.activities.support.SupportActionActivity activity) {
      injectBase(activity);
      via.rider.activities.support.SupportActionActivityMembersInjector.injectSupportService(activity, supportEmailSender());
    }

    @java.lang.Override
    public void injectSupportCenter(via.rider.activities.support.SupportCenterActivity activity) {
      // SupportCenterActivity must be a BaseSupportActivity for this call. It also gets a second
      // support sender on the next line.
      injectBaseSupport(activity);
      via.rider.activities.support.SupportCenterActivityMembersInjector.injectSupportService(activity, supportEmailSender());
      // A new support-URL use case per injection over the shared config, account and credentials.
      via.rider.activities.support.SupportCenterActivityMembersInjector.injectGetClientSupportUrlUseCase(activity, new via.rider.activities.support.use_case.GetClientSupportUrlUseCase(singletonCImpl.flexityReaderConfigRepositoryProvider.get(), singletonCImpl.getDataManager(), singletonCImpl.getCredentialsRepository()));
    }

    @java.lang.Override
    public void injectRemoteTickets(via.rider.activities.tickets.RemoteTicketsActivity remoteTicketsActivity) {
      injectBase(remoteTicketsActivity);
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectConfirmPaymentUseCase(remoteTicketsActivity, singletonCImpl.getConfirmPaymentUseCase());
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectPaymentProvider(remoteTicketsActivity, paymentClientRegistry());
      // The ticket navigator wraps the shared DialogManager.
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectNavigator(remoteTicketsActivity, new via.rider.activities.tickets.navigator.TicketDialogNavigator(singletonCImpl.dialogManager()));
    }

    @java.lang.Override
    public void inject(via.rider.features.history.details.RideHistoryDetailsActivity rideHistoryDetailsActivity) {
      injectBaseSupport(rideHistoryDetailsActivity);
      // RideHistoryDetailsActivity must be a BaseSupportActivity for the call above. The logo use
      // case is made per injection.
      via.rider.features.history.details.RideHistoryDetailsMembersInjector.injectHistoryEventLogoInfoUseCase(rideHistoryDetailsActivity, getHistoryEventLogoInfoUseCase());
    }

    @java.lang.Override
    public void inject(via.rider.features.history.list.presentation.HistoryActivity historyActivity) {
      injectBase(historyActivity);
      via.rider.features.history.list.presentation.HistoryActivityMembersInjector.injectHistoryEventLogoInfoUseCase(historyActivity, getHistoryEventLogoInfoUseCase());
    }

    @java.lang.Override
    public void injectKt(via.rider.features.signup.AddPaymentMethodOnSignupActivityKt activityKt) {
      // The Kotlin activity must be an AddPaymentMethodOnSignupActivity for this call. It then
      // gets an extra error handler.
      injectAddPaymentMethodOnSignup(activityKt);
      via.rider.features.signup.AddPaymentMethodOnSignupKtMembersInjector.injectErrorHandlingUseCase(activityKt, new via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase());
    }

    @java.lang.Override
    public void injectActivity(via.rider.features.signup.AddPaymentMethodOnSignupActivity activity) {
      injectAddPaymentMethodOnSignup(activity);
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.SplashActivity splashActivity) {
      // Base members first, then the splash members through injectSplash.
      injectBase(splashActivity);
      injectSplash(splashActivity);
    }

    // SplashActivity's own members (the copies' SplashActivityMembersInjector lines), after the base's.
    private void injectSplash(via.rider.features.splash.SplashActivity instance) {
      // One credentials reference and one location provider feed several of the splash objects
      // below.
      via.rider.repository.CredentialsRepository credentials = singletonCImpl.getCredentialsRepository();
      via.rider.util.ViaLocationProvider2 location = ViaLocationProvider2Factory.provideViaLocationProvider(singletonCImpl.appModule);
      instance.exceptionHandler = via.rider.infra.exception.ExceptionHandlerWrapper.getInstance();
      // The home-screen use case wraps the map-activity start, which wraps the intent builder. The
      // intent builder reads app settings, the location provider, the stored login email and the
      // configuration.
      instance.showHomeScreenFromSplashUseCase = new via.rider.features.splash.usecase.ShowHomeScreenFromSplashUseCase(singletonCImpl.heartBeatManager(),
          new via.rider.features.splash.usecase.StartMapActivityFromSplashUseCase(new via.rider.features.splash.usecase.CreateMapActivityIntentUseCase(
              singletonCImpl.getAppSettings(), location, LoginEmailRepositoryFactory.provideLoginEmailRepository(singletonCImpl.appModule, applicationContext()),
              singletonCImpl.getLocalRiderConfigurationRepository())));
      // The initializer gets the same credentials and location provider as the intent handler it
      // contains.
      instance.runSplashRelatedTasksUseCase = new via.rider.features.splash.usecase.SplashInitializer(credentials, singletonCImpl.getAnalyticsTracker(),
          singletonCImpl.authErrorRepository(), new via.rider.features.splash.usecase.SplashIntentHandler(singletonCImpl.getDebugSettingsRepository(), location, credentials));
      instance.postSplashAlphaAnimator = new via.rider.features.splash.usecase.ui.SplashScreenAnimator();
      instance.handleSplashDeeplinkError = new via.rider.features.splash.usecase.DeeplinkErrorDialogHandler(credentials);
      instance.authDeeplinkIntentFactory = new via.rider.features.deeplinks.DeeplinkIntentFactory();
      // The shared DeeplinkAvailability, the same instance MapActivity and the force-update dialog
      // use case hold.
      instance.isDeeplinkAllowedDataSource = singletonCImpl.deeplinkAvailabilityProvider.get();
    }

    // MapActivity's own members (the copies' MapActivityMembersInjector lines), after the base's, in
    // declaration order. Its fields are package-private or protected, so they go through the injector.
    private void injectMap(via.rider.activities.MapActivity instance) {
      // The drawer router, heartbeat manager and context are read once here and reused by several
      // members below within this injection.
      via.rider.features.common.drawer.DrawerRouter drawerRouter = singletonCImpl.provideDrawerRouter();
      via.rider.features.heartbeat.HeartBeatManager heartBeatManager = singletonCImpl.getHeartBeatRepository();
      android.content.Context context = applicationContext();
      // One MarkerSizeCalculator per injection. All five zoom padding use cases and
      // ZoomToBoundsCameraUpdate receive it.
      via.rider.features.zoom_button.MarkerSizeCalculator markerSizeCalculator = ZoomButtonFactory.provideZoomButton(singletonCImpl.appModule, context);
      via.rider.activities.MapActivityMembersInjector.injectSupportHelper(instance, supportEmailSender());
      via.rider.activities.MapActivityMembersInjector.injectSearchDataSource(instance, singletonCImpl.reloadTriggerProvider.get());
      via.rider.activities.MapActivityMembersInjector.injectNavDrawerManager(instance, singletonCImpl.navDrawerManagerProvider.get());
      via.rider.activities.MapActivityMembersInjector.injectDeepLinksDataSource(instance, singletonCImpl.deeplinkAvailabilityProvider.get());
      // A new FCM token sync use case for this activity.
      via.rider.activities.MapActivityMembersInjector.injectFcmService(instance, singletonCImpl.fcmTokenSyncUseCase());
      via.rider.activities.MapActivityMembersInjector.injectLogOutUseCase(instance, singletonCImpl.getLogOutUseCase());
      // A new ServicesConnector per injection.
      via.rider.activities.MapActivityMembersInjector.injectServiceManager(instance, new via.rider.services.ServicesConnector());
      via.rider.activities.MapActivityMembersInjector.injectMapMain(instance, singletonCImpl.getMapMainDependencies());
      via.rider.activities.MapActivityMembersInjector.injectHeartbeatState(instance, singletonCImpl.getHeartbeatManager());
      via.rider.activities.MapActivityMembersInjector.injectDrawerRouter(instance, drawerRouter);
      via.rider.activities.MapActivityMembersInjector.injectAccessibilityVisibilityHelper(instance, singletonCImpl.getVisibilityHelper());
      // The zoom use case bundles the five padding use cases built over one calculator with three
      // bounds helpers.
      via.rider.activities.MapActivityMembersInjector.injectZoomButtonUseCase(instance, via.rider.features.zoom_button.di.ZoomButtonUseCaseFactory.createZoomButtonUseCase(zoomButtonModule,
          via.rider.features.zoom_button.di.ZoomPaddingBFactory.provideTripDetailsFirstStopAndLocationCameraUpdateUseCase(zoomButtonModule, markerSizeCalculator),
          via.rider.features.zoom_button.di.ZoomPaddingEFactory.provideTripDetailsWholeRouteCameraUpdateUseCase(zoomButtonModule, markerSizeCalculator),
          via.rider.features.zoom_button.di.ZoomPaddingDFactory.provideTripDetailsVanLocationCameraUpdateUseCase(zoomButtonModule, markerSizeCalculator),
          via.rider.features.zoom_button.di.ZoomPaddingCFactory.provideTripDetailsVanAndDropoffCameraUpdateUseCase(zoomButtonModule, markerSizeCalculator),
          via.rider.features.zoom_button.di.HomeSearchZoomFactory.provideZoomOnPointCameraUpdateUseCase(zoomButtonModule, markerSizeCalculator),
          new via.rider.features.poi.zoom.ZoomToBoundsCameraUpdate(markerSizeCalculator), new via.rider.features.proposal.usecase.CameraBoundsUpdater(), new via.rider.features.common.use_case.CameraBoundsBuilder()));
      via.rider.activities.MapActivityMembersInjector.injectMultiLegRepository(instance, singletonCImpl.multiLegRepositoryProvider.get());
      via.rider.activities.MapActivityMembersInjector.injectVanRoute(instance, singletonCImpl.repository());
      via.rider.activities.MapActivityMembersInjector.injectPaymentClientRegistry(instance, paymentClientRegistry());
      via.rider.activities.MapActivityMembersInjector.injectConfirmPaymentUseCase(instance, singletonCImpl.getConfirmPaymentUseCase());
      // The navigation router comes from this component's navigation module.
      via.rider.activities.MapActivityMembersInjector.injectNavigationRouter(instance, via.rider.features.navigation.NavigationRouterFactory.provideNavigationRouter(navigationModule));
      via.rider.activities.MapActivityMembersInjector.injectDialogUseCase(instance, via.rider.features.dialogs.DialogUseCaseFactory.create(singletonCImpl.dialogsModule));
      // The adapter receives the activity twice, directly and inside a coroutine scope made for
      // it, along with the shared drawer router and the local heartbeat manager.
      via.rider.activities.MapActivityMembersInjector.injectStateMachineDrawerAdapter(instance, via.rider.features.map.di.StateMachineDrawerAdapterFactory.provideStateMachineDrawerAdapter(mapModule, fragmentActivity(), drawerRouter, heartBeatManager,
          TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule), new via.rider.features.home_search_screen.di.HomeSearchStateRegistry(), via.rider.features.map.di.MapCoroutineScopeFactory.provideMapCoroutineScope(mapModule, fragmentActivity())));
      via.rider.activities.MapActivityMembersInjector.injectProposalDialogNavigator(instance, getProposalDialogNavigator());
      via.rider.activities.MapActivityMembersInjector.injectAcceptProposalsUseCase(instance, via.rider.features.proposal.di.AcceptProposalsUseCaseFactory.provideAcceptProposalsUseCase(singletonCImpl.proposalModule));
      // The feedback dialog manager gets feedback and help-info repositories made for this
      // injection, plus the shared credentials and ride repository.
      via.rider.activities.MapActivityMembersInjector.injectFeedbackDialogManager(instance, via.rider.features.feedback.FeedbackDialogManagerFactory.create(singletonCImpl.feedbackModule, singletonCImpl.getCredentialsRepository(), singletonCImpl.getRideRepository(),
          via.rider.features.feedback.LastFeedbackRepositoryFactory.create(singletonCImpl.feedbackModule, context), via.rider.features.feedback.RideFeedbackSQLRepositoryFactory.create(singletonCImpl.feedbackModule, context),
          via.rider.features.profile.ProfileUserHelpInfoRepositoryFactory.provideUserHelpInfoRepository(singletonCImpl.userHelpInfoRepositoryModule, context)));
      via.rider.activities.MapActivityMembersInjector.injectLeanplumManager(instance, singletonCImpl.getLeanplumContentUpdater());
      via.rider.activities.MapActivityMembersInjector.injectRiderConsentStatusRepository(instance, singletonCImpl.getRiderConsentStatusRepository());
      // The same heartbeat manager local that the drawer adapter above received.
      via.rider.activities.MapActivityMembersInjector.injectHeartbeatManager(instance, heartBeatManager);
    }

    // MapActivityKt's own members, after the base's and MapActivity's.
    private void injectMapKt(via.rider.activities.MapActivityKt instance) {
      // This navigator is also handed to ProposalAnnouncementHandler below, so within
      // MapActivityKt's own fields both use one navigator.
      via.rider.features.dialog.ProposalDialogNavigator proposalDialogNavigator = getProposalDialogNavigator();
      instance.proposalDialogNavigator = proposalDialogNavigator;
      instance.bookingFlowNavigator = getBookingFlowNavigator();
      // The timeslots navigator uses this component's stateless module, the shared DialogManager,
      // the trip state machine and the application resources.
      instance.timeslotsNavigator = via.rider.features.timeslots.di.TimeslotsNavigatorFactory.provideTimeslotsNavigator(timeslotsNavigatorModule, singletonCImpl.dialogManager(), TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule), applicationContext().getResources());
      instance.mapPaddingSetFlowDataSource = homeSearchDataSource();
      instance.proposalFlowsHandler = singletonCImpl.getProposalFlowsHandler();
      // A new browse-event listener with its own report use case.
      instance.listenForSubServiceMapActivityBrowseEventUseCase = new via.rider.features.common.use_case.ListenForSubServiceMapActivityBrowseEventUseCase(singletonCImpl.getSubServiceRepository(),
          singletonCImpl.reportMapActivityBrowseEventUseCase());
      instance.onProposalErrorUseCase = new via.rider.features.proposal.usecase.ProposalAnnouncementHandler(proposalDialogNavigator);
      instance.rideCappingBannerVisibleFlowDataSource = singletonCImpl.rideCappingBannerStateHolderProvider.get();
    }

    // Members of ViaRiderBaseActivity, injected first for every activity of the app.
    private void injectBase(via.rider.activities.ViaRiderBaseActivity instance) {
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, singletonCImpl.getDataManager());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, singletonCImpl.getAnalyticsLogFactory());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, singletonCImpl.dialogManager());
      // A new ShowForceUpdateDialogUseCase for each activity, over the shared force-update data
      // source and deeplink availability.
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, showForceUpdateDialogUseCase());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, singletonCImpl.getLogOutUseCase());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAccountDataStore(instance, singletonCImpl.logoutStatusEmitterProvider.get());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectCurrentCityProvider(instance, singletonCImpl.getCityManager());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, singletonCImpl.getCredentialsRepository());
      // The logout-flow repository is made per injection from the application context.
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectFeatureToggleRepository(instance, singletonCImpl.getLocalFeatureToggleRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigRepository(instance, singletonCImpl.getLocalRiderConfigurationRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, LoginEmailRepositoryFactory.provideLoginEmailRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, RideDetailsRepositoryFactory.provideRideDetailsRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, singletonCImpl.getRideRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRiderConfigRepository(instance, singletonCImpl.provideConfigRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectScreenSettingsManager(instance, singletonCImpl.getAppSettings());
      // The share intent factory and the field on the next line get the same share configuration
      // repository.
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectShareIntentFactory(instance, new via.rider.features.share.ShareIntentFactory(singletonCImpl.getLocalRiderConfigurationRepository(), singletonCImpl.getShareConfigurationRepository()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectShareConfigRepository(instance, singletonCImpl.getShareConfigurationRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, singletonCImpl.updateMParticleUserAttributesUseCaseProvider.get());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, via.rider.features.profile.ProfileUserHelpInfoRepositoryFactory.provideUserHelpInfoRepository(singletonCImpl.userHelpInfoRepositoryModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, UserPhotoRepositoryFactory.provideUserPhotoRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, NewViaPassRepositoryFactory.provideNewViaPassRepository(singletonCImpl.appModule, applicationContext()));
      // A new analytics tracker per activity over the shared ConsentManager.
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectEventLogger(instance, singletonCImpl.getAnalyticsTracker());
    }

    private void injectBaseMap(via.rider.activities.BaseMapActivity instance) {
      injectBase(instance);
      // BaseMapActivity subclasses get a new polygons use case for each injection.
      via.rider.activities.BaseMapMembersInjector.injectGetPolygonsUseCase(instance, singletonCImpl.getPolygonsUseCase());
    }

    private void injectBasePaymentMethods(via.rider.activities.BasePaymentMethodsActivity instance) {
      injectBase(instance);
      // A full payment client registry, built for this activity.
      via.rider.activities.BasePaymentMethodsMembersInjector.injectPaymentProvider(instance, paymentClientRegistry());
      // EditCreditCardActivity is the only subclass this method treats specially. The instanceof
      // check adds its heartbeat tracker, and any other subclass gets only the payment provider.
      if (instance instanceof via.rider.activities.EditCreditCardActivity) {
        via.rider.activities.EditCreditCardActivity_MembersInjector.injectHeartbeatTracker((via.rider.activities.EditCreditCardActivity) instance, singletonCImpl.getHeartBeatRepository());
      }
    }

    private void injectBaseSupport(via.rider.activities.support.BaseSupportActivity instance) {
      injectBase(instance);
      // Support manager and presenter are built per injection. The presenter wraps its own
      // separate support provider.
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectSupportManager(instance, supportEmailProvider());
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectHeartbeat(instance, singletonCImpl.getHeartBeatRepository());
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectSupportPresenter(instance, supportEmailSender());
    }

    private void injectAddPaymentMethodOnSignup(via.rider.features.signup.AddPaymentMethodOnSignupActivity instance) {
      injectBase(instance);
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectLeanplumTracker(instance, singletonCImpl.getLeanplumContentUpdater());
      // The same loader and account-and-city pair that signup receives.
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectLoadUserDataUseCase(instance, loadLoggedInUserDataUseCase());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectAccountAndCityUseCase(instance, getAccountAndCityAfterSignupUseCase());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectPaymentClientRegistry(instance, paymentClientRegistry());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectConsentStatusRepository(instance, singletonCImpl.getRiderConsentStatusRepository());
      // The location provider comes from the app module's factory for this activity.
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectViaLocationProvider(instance, ViaLocationProvider2Factory.provideViaLocationProvider(singletonCImpl.appModule));
    }

    // Activity-level bindings.
    private android.content.Context applicationContext() {
      // The application context. Activity-level factories use it where no activity reference is
      // needed.
      return dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
    }

    private androidx.fragment.app.FragmentActivity fragmentActivity() {
      // Hilt's factory fails when the activity is not a FragmentActivity.
      return dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(activity);
    }

    private via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase showForceUpdateDialogUseCase() {
      return new via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase(singletonCImpl.forceUpdateDataSourceProvider.get(), singletonCImpl.deeplinkAvailabilityProvider.get());
    }

    private com.braintreepayments.api.ClientTokenProvider clientTokenProvider() {
      // A new ClientTokenProvider per call, backed by a use case holding this activity, the shared
      // payment repository and account data. Each registry call below builds one.
      return via.rider.features.payments.di.ClientTokenProviderFactory.provideClientTokenProvider(paymentsModule,
          via.rider.features.payments.di.BraintreeClientTokenProviderRequestedUseCaseFactory.provideBraintreeClientTokenProviderRequestedUseCase(paymentsModule, activity, singletonCImpl.paymentsRepositoryProvider.get(), singletonCImpl.accountDataManagerProvider.get()));
    }

    private via.rider.features.payments.providers.PaymentClientRegistry paymentClientRegistry() {
      // Each call builds a full registry of eight clients. The Braintree and StripeV2 clients are
      // bound to this activity, and the web client gets a payment city repository made for it.
      return via.rider.features.payments.di.ModulePaymentProviderSetFactory.provideModulePaymentProviderSet(paymentsModule,
          via.rider.features.payments.di.BraintreePaymentClientProviderFactory.provideBraintreePaymentClientProvider(paymentsModule, activity, clientTokenProvider()),
          via.rider.features.payments.di.AdyenPaymentClientFactory.provideAdyenPaymentClient(paymentsModule),
          via.rider.features.payments.di.ConnectPaymentClientFactory.provideConnectPaymentClient(paymentsModule),
          via.rider.features.payments.di.WebPaymentClientFactory.provideWebPaymentClient(paymentsModule, via.rider.features.payment_methods.PaymentCityRepositoryFactory.providePaymentCityRepository(singletonCImpl.paymentMethodsModule, singletonCImpl.getClientUtil(), singletonCImpl.getCityManager())),
          via.rider.features.payments.di.StripeV2PaymentClientFactory.provideStripeV2PaymentClient(paymentsModule, activity),
          via.rider.features.payments.di.CreditGuardPaymentClientFactory.provideCreditGuardPaymentClient(paymentsModule),
          via.rider.features.payments.di.GenericWalletPaymentClientFactory.provideGenericWalletPaymentClient(paymentsModule),
          via.rider.features.payments.di.InternalPaymentClientFactory.provideInternalPaymentClient(paymentsModule));
    }

    /** RideCreditModule's registry: its Braintree client returns from the browser to the ride credit screen. */
    private via.rider.features.payments.providers.PaymentClientRegistry rideCreditPaymentClientRegistry() {
      // Same clients as paymentClientRegistry() except the Braintree one, which comes from a
      // production factory without paymentsModule, and the set factory, which differs too.
      return via.rider.features.payments.di.ProductionPaymentProviderSetFactory.provideProductionPaymentProviderSet(
          via.rider.features.payments.di.BraintreeProductionPaymentClientFactory.provideBraintreeProductionPaymentClient(activity, clientTokenProvider()),
          via.rider.features.payments.di.AdyenPaymentClientFactory.provideAdyenPaymentClient(paymentsModule),
          via.rider.features.payments.di.ConnectPaymentClientFactory.provideConnectPaymentClient(paymentsModule),
          via.rider.features.payments.di.WebPaymentClientFactory.provideWebPaymentClient(paymentsModule, via.rider.features.payment_methods.PaymentCityRepositoryFactory.providePaymentCityRepository(singletonCImpl.paymentMethodsModule, singletonCImpl.getClientUtil(), singletonCImpl.getCityManager())),
          via.rider.features.payments.di.StripeV2PaymentClientFactory.provideStripeV2PaymentClient(paymentsModule, activity),
          via.rider.features.payments.di.CreditGuardPaymentClientFactory.provideCreditGuardPaymentClient(paymentsModule),
          via.rider.features.payments.di.GenericWalletPaymentClientFactory.provideGenericWalletPaymentClient(paymentsModule),
          via.rider.features.payments.di.InternalPaymentClientFactory.provideInternalPaymentClient(paymentsModule));
    }

    private via.rider.features.support.SupportEmailSender supportEmailSender() {
      // A new support sender per call, holding this activity, the application, a new support
      // provider and a new log archiver.
      return via.rider.features.support.di.SupportPresenterFactory.provideSupportPresenter(supportModule, activity, (ViaRiderApplication) dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), supportEmailProvider(), logArchiver());
    }

    private via.rider.features.support.SupportEmailProvider supportEmailProvider() {
      // A new support provider per call over the shared configuration. Fragments reach it through
      // their activity component.
      return via.rider.features.support.di.SupportRepositoryFactory.provideSupportRepository(supportModule, singletonCImpl.getLocalRiderConfigurationRepository());
    }

    private via.rider.features.support.LogArchiver logArchiver() {
      return via.rider.features.support.di.SupportApplicationFactory.provideSupportConfig(supportModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
    }

    private via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase() {
      // Delegates to the application component. Each call gets a new loader.
      return singletonCImpl.loadLoggedInUserDataUseCase();
    }

    private via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase() {
      // A new account-and-city use case per call over the shared account data and a fresh common
      // repository.
      return new via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase(singletonCImpl.getDataManager(), singletonCImpl.getCommonRepository());
    }

    private via.rider.features.common.use_case.MapCameraMover mapCameraMover() {
      // Used by the view component's AddressBottomView and DrawerContainer. The ViewModel
      // component builds its own identical copy.
      return new via.rider.features.common.use_case.MapCameraMover(singletonCImpl.eventBusProvider.get(), singletonCImpl.getMapActivityController(), new via.rider.features.proposal.usecase.CameraBoundsUpdater());
    }

    private via.rider.features.history.GetHistoryEventLogoInfoUseCase getHistoryEventLogoInfoUseCase() {
      return new via.rider.features.history.GetHistoryEventLogoInfoUseCase(singletonCImpl.getProposalOptionUseCase());
    }
  }

  /**
   * Builds a ViewModel component for one ViewModel; Hilt sets the saved-state handle and the
   * ViewModel lifecycle before build().
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private androidx.lifecycle.SavedStateHandle savedStateHandle;

    /**
     * Required by build() alongside the saved-state handle. The component it builds does not keep
     * it.
     */
    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @java.lang.Override
    public ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
      // A null handle fails here with a NullPointerException. The builder returns itself for
      // chaining.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @java.lang.Override
    public ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle fails here with a NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @java.lang.Override
    public ViewModelComponentBase build() {
      // Both checks throw IllegalStateException naming the missing type, so Hilt must set both
      // values before build().
      Preconditions.checkBuilderRequirement(savedStateHandle, androidx.lifecycle.SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      // A new RideHistoryRepositoryProvider module for each ViewModel component.
      // HistoryListViewModel's use case is made from it.
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new via.rider.features.history.RideHistoryRepositoryProvider(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Supplies the app's Hilt ViewModels, keyed by class.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final androidx.lifecycle.SavedStateHandle savedStateHandle;

    /**
     * The per-component history module, read only by HistoryListViewModel's provider.
     */
    private final via.rider.features.history.RideHistoryRepositoryProvider rideHistoryRepositoryProvider;

    private ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        via.rider.features.history.RideHistoryRepositoryProvider rideHistoryRepositoryProviderParam,
        androidx.lifecycle.SavedStateHandle savedStateHandleParam,
        dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.rideHistoryRepositoryProvider = rideHistoryRepositoryProviderParam;
      this.savedStateHandle = savedStateHandleParam;
    }

    // The ViewModel classes this component provides (the keys Hilt's factory checks).
    static java.util.Map<Class<?>, Boolean> viewModelKeys() {
      java.util.Map<Class<?>, Boolean> keys = new java.util.HashMap<>();
      // providers(null) is enough here: only keySet() is read, and the lambdas that would
      // dereference the null component are never called.
      for (Class<?> viewModelClass : providers(null).keySet()) {
        keys.put(viewModelClass, Boolean.TRUE);
      }
      return keys;
    }

    private static <T extends via.rider.model.viewModel.AbstractBaseExternalSignInViewModel> T injectSignInViewModel(T viewModel) {
      // Runs the sign-in members injector on a freshly made ViewModel, with a new injector object
      // each time, and returns the same ViewModel.
      new via.rider.model.viewModel.ExternalSignInViewModel_MembersInjector().injectMembers(viewModel);
      return viewModel;
    }

    private static java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> providers(ViewModelComponentImpl c) {
      // Lookups are by class. Hilt finds the requested ViewModel class among these keys and calls
      // its provider.
      java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> map = new java.util.LinkedHashMap<>();
      // Both sign-in ViewModels are made by their factories and then run through
      // injectSignInViewModel.
      map.put(via.rider.model.viewModel.GoogleSignInViewModel.class, () -> injectSignInViewModel(via.rider.model.viewModel.GoogleSignInViewModel_Factory.newInstance(c.application())));
      map.put(via.rider.features.city.CityViewModel.class, () -> new via.rider.features.city.CityViewModel(c.singletonCImpl.getCityManager(), c.singletonCImpl.getRideRepository()));
      map.put(via.rider.viewmodel.InfoViewsViewModel.class, () -> new via.rider.viewmodel.InfoViewsViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.viewmodel.FloatingPinViewModel.class, () -> new via.rider.viewmodel.FloatingPinViewModel(c.application(), c.singletonCImpl.provideDrawerRouter(), c.tripStateMachine()));
      map.put(via.rider.viewmodel.TripGlobalViewModel.class, () -> new via.rider.viewmodel.TripGlobalViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.getMapMainDependencies()));
      map.put(via.rider.features.msp.viewmodel.MspSelectionViewModel.class, () -> new via.rider.features.msp.viewmodel.MspSelectionViewModel(c.singletonCImpl.loadManualSelectionPolygonListStateUseCaseProvider.get(), c.singletonCImpl.getMapActivityStateHolder(), c.tripStateMachine()));
      // Constructor references: these ViewModels take no dependencies.
      map.put(via.rider.components.pubtrans.PublicTransportTimetableViewModel.class, via.rider.components.pubtrans.PublicTransportTimetableViewModel::new);
      map.put(via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel.class, via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel::new);
      // The banner provider and handler are the kept instances, so every banner ViewModel drives
      // the same banner state.
      map.put(via.rider.features.ride_capping.view_model.RideCappingBannerViewModel.class, () -> new via.rider.features.ride_capping.view_model.RideCappingBannerViewModel(c.application(), c.singletonCImpl.rideCappingBannerStateProviderUseCaseProvider.get(), c.singletonCImpl.rideCappingBannerStateHandlerProvider.get(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel.class, () -> new via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel(c.singletonCImpl.provideDrawerRouter(), c.tripStateMachine(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel.class, () -> new via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel(c.application(), c.singletonCImpl.rideCappingServiceModelProviderUseCaseProvider.get()));
      map.put(via.rider.features.map.setonmap.SetOnMapViewModel.class, () -> new via.rider.features.map.setonmap.SetOnMapViewModel(c.tripStateMachine(), c.singletonCImpl.getMapActivityStateHolder()));
      map.put(via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel.class, () -> new via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel(c.application(), c.application().getResources(), c.singletonCImpl.getLocalFeatureToggleRepository(), c.singletonCImpl.getRepository()));
      // Each SplashViewModel gets its own LoadSplashUseCase with fresh SplashDependencies.
      map.put(via.rider.features.splash.SplashViewModel.class, () -> new via.rider.features.splash.SplashViewModel(c.singletonCImpl.getLoadSplashUseCase(), c.singletonCImpl.getCredentialsRepository()));
      map.put(via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel.class, () -> new via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel(via.rider.features.tutorial.di.TutorialRepositoryFactory.provideTutorialRepository(c.singletonCImpl.tutorialModule, c.application())));
      // The POI data source is made per ViewModel from the factory, over the shared credentials
      // and resolver.
      map.put(via.rider.features.poi.viewmodel.PoiViewModel.class, () -> new via.rider.features.poi.viewmodel.PoiViewModel(via.rider.features.poi.di.PoiCredentialsRepositoryFactory.providePoiRepository(c.singletonCImpl.poiModule, c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getSubServiceUseCase()), c.tripStateMachine(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getRoutePermittedUseCase()));
      map.put(via.rider.viewmodel.PrescheduleViewModel.class, () -> new via.rider.viewmodel.PrescheduleViewModel(c.application(), c.singletonCImpl.getProposalFlowsHandler(), c.singletonCImpl.prescheduleRepository.get(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getGrowthBookFeatureToggleUseCase(), new via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter(), new via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter()));
      map.put(via.rider.viewmodel.AddressesViewModel.class, () -> new via.rider.viewmodel.AddressesViewModel(c.application(), c.mapCameraMover()));
      map.put(via.rider.features.intermodal.viewmodel.InterModalBannerViewModel.class, () -> new via.rider.features.intermodal.viewmodel.InterModalBannerViewModel(c.singletonCImpl.getHeartBeatRepository(), c.tripStateMachine(), c.singletonCImpl.provideDrawerRouter(), c.mapCameraMover()));
      map.put(via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel.class, () -> new via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel(via.rider.infra.exception.ExceptionHandlerWrapper.getInstance(), c.singletonCImpl.getDataManager(), via.rider.features.proposal.di.ProposalRepositoryFactory.provideProposalTermsAndConditionsRepository(c.singletonCImpl.proposalModule, c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getClientUtil())));
      // The history use case gets the component's own module, the application, the shared history
      // API, credentials and sub-service repository.
      map.put(via.rider.features.history.list.presentation.HistoryListViewModel.class, () -> new via.rider.features.history.list.presentation.HistoryListViewModel(c.application(), via.rider.features.history.HistoryUseCaseFactory.create(c.rideHistoryRepositoryProvider, c.application(), c.singletonCImpl.rideHistoryApiProvider.get(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getSubServiceRepository())));
      map.put(via.rider.viewmodel.ToolbarViewModel.class, () -> new via.rider.viewmodel.ToolbarViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository()));
      // A new FCM token sync use case per ViewModel, with the shared logout use case.
      map.put(via.rider.account.viewmodel.AccountViewModel.class, () -> new via.rider.account.viewmodel.AccountViewModel(ServicesFactory.provideServices(c.singletonCImpl.appModule), c.singletonCImpl.getLogOutUseCase(), c.singletonCImpl.fcmTokenSyncUseCase()));
      map.put(via.rider.activities.favorite.search.FavoritePickerViewModel.class, () -> new via.rider.activities.favorite.search.FavoritePickerViewModel(c.singletonCImpl.getAddressHistoryRepository(), c.viaLocationProvider(), c.suggestionsListViewModelUseCases()));
      // zoomOnFirstStopAndLocation() is called twice, so the zoom use case and the ViewModel hold
      // separate objects. rideFeedbackEligibility is the same kept instance in both places.
      map.put(via.rider.activities.multileg.TripDetailsViewModel.class, () -> new via.rider.activities.multileg.TripDetailsViewModel(c.application(), c.singletonCImpl.getAnalyticsLogFactory(), c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.getHeartbeatManager(),
          c.singletonCImpl.getTripRouteDetailsFromMultiLegApi(), c.singletonCImpl.getTripRouteDetailsFromLegacyMultiLegApi(), c.singletonCImpl.tripRouteMapperProvider.get(), c.singletonCImpl.multiLegRepositoryProvider.get(), c.singletonCImpl.getLocalFeatureToggleRepository(),
          c.singletonCImpl.rideScheduleRepositoryProvider.get(), c.singletonCImpl.imLateMapperProvider.get(), new via.rider.features.trip_details.mapper.TripRouteMarkerMapper(), c.singletonCImpl.rideFeedbackEligibility.get(),
          new via.rider.features.trip_details.usecase.zoom_handling.TripDetailsHandleZoomUseCase(c.zoomOnFirstStopAndLocation(), new via.rider.features.trip_details.usecase.zoom_handling.MultiLegZoomHandler(), new via.rider.features.trip_details.usecase.zoom_handling.VanLocationZoomHandler(),
              new via.rider.features.trip_details.usecase.zoom_handling.VanAndLocationZoomHandler(), c.singletonCImpl.rideFeedbackEligibility.get()),
          c.zoomOnFirstStopAndLocation(), c.singletonCImpl.repository(), c.singletonCImpl.getFeatureManager(), c.singletonCImpl.dialogManager(), c.singletonCImpl.getCancellationUseCase(),
          new via.rider.activities.multileg.usecase.CleanUpAfterBoardingUseCase(c.resetDataSourcesUseCase()), c.singletonCImpl.getFastHeartbeatUntilRideStatusChangeUseCase(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getAnalyticsTracker()));
      // The connectivity manager comes from the app module per ViewModel. The remaining
      // repositories are shared.
      map.put(via.rider.activities.nextrides.NextRidesViewModel.class, () -> new via.rider.activities.nextrides.NextRidesViewModel(c.singletonCImpl.getAnalyticsTracker(), ConnectivityManagerFactory.provideConnectivityManager(c.singletonCImpl.appModule, c.application()),
          c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getCommonRepository(), c.singletonCImpl.getLocalRiderConfigurationRepository(), c.singletonCImpl.provideConfigRepository(), c.singletonCImpl.getHeartBeatRepository(),
          c.singletonCImpl.getLocalFeatureToggleRepository(), c.singletonCImpl.getRideRepository(), c.singletonCImpl.getClientUtil(), c.singletonCImpl.rideCappingReloadAccountTriggerUseCaseProvider.get(), c.singletonCImpl.getSubServiceRepository()));
      // A new formatter per ViewModel over the application and a PlusOneManager from
      // ManagersFactory.
      map.put(via.rider.activities.searchingfordriver.SearchingForDriverViewModel.class, () -> new via.rider.activities.searchingfordriver.SearchingForDriverViewModel(c.singletonCImpl.getRideProposalRepository(),
          RideInfoRepositoryFactory.provideRideInfoRepository(c.singletonCImpl.appModule, c.application()), new via.rider.activities.searchingfordriver.usecase.PassengerCountTextFormatter(c.application(), c.singletonCImpl.getFeatureManager())));
      map.put(via.rider.activities.tickets.RemoteTicketsViewModel.class, via.rider.activities.tickets.RemoteTicketsViewModel::new);
      map.put(via.rider.components.details.BookingDetailsViewModel.class, () -> new via.rider.components.details.BookingDetailsViewModel(ComponentDetailsFactory.provideComponentDetails(c.singletonCImpl.appModule, c.singletonCImpl.getClientUtil(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getCityManager()), c.singletonCImpl.getCredentialsRepository()));
      map.put(via.rider.components.passengers.ExtraPassengersViewModel.class, () -> new via.rider.components.passengers.ExtraPassengersViewModel(c.application(), c.singletonCImpl.getRepository(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getAnalyticsTracker()));
      // The proposals repository and proposal option use case are made per ViewModel. The notes
      // dropper wraps the shared notes repository.
      map.put(via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel.class, () -> new via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel(c.singletonCImpl.getRideProposalRepository(), ProposalsRepositoryFactory.provideProposalsRepository(c.singletonCImpl.appModule),
          c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getClientUtil(), c.singletonCImpl.getProposalOptionUseCase(), new via.rider.features.accept_proposals.usecase.NotesDropper(c.singletonCImpl.getNotesRepository()), c.singletonCImpl.getGrowthBookFeatureToggleUseCase()));
      // Every booking argument is a kept singleton, so two BookingFlowViewModels share one booking
      // state.
      map.put(via.rider.features.booking_flow.viewmodel.BookingFlowViewModel.class, () -> new via.rider.features.booking_flow.viewmodel.BookingFlowViewModel(c.viaRiderApplication(), c.singletonCImpl.bookingFlowUseCaseProvider.get(), c.singletonCImpl.bookingFlowSelectionUseCaseProvider.get(),
          c.singletonCImpl.passengerAndLuggageSelectionDelegateProvider.get(), c.singletonCImpl.bookingScheduleDelegateProvider.get(), c.singletonCImpl.bookingFlowStateUseCaseProvider.get(), c.singletonCImpl.getAnalyticsTracker(), c.singletonCImpl.getMapActivityController(),
          c.singletonCImpl.getRepository(), c.singletonCImpl.getSubServiceRepository()));
      map.put(via.rider.features.feedback.FeedbackViewModel.class, () -> new via.rider.features.feedback.FeedbackViewModel(c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getClientUtil(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getRideRepository(),
          via.rider.features.feedback.RideFeedbackSQLRepositoryFactory.create(c.singletonCImpl.feedbackModule, c.application()), via.rider.features.profile.ProfileUserHelpInfoRepositoryFactory.provideUserHelpInfoRepository(c.singletonCImpl.userHelpInfoRepositoryModule, c.application()),
          c.singletonCImpl.getDataManager(), c.singletonCImpl.eventBusProvider.get(), c.singletonCImpl.multiLegRepositoryProvider.get(), c.singletonCImpl.rideFeedbackEligibility.get()));
      // The two state-machine use cases each call tripStateMachine() separately.
      map.put(via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel.class, () -> new via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel(c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.addressTypeDataSourceProvider.get(),
          new via.rider.features.home_search_screen.usecase.state_machine.ClickAddressViewUseCase(new via.rider.features.home_search_screen.usecase.state_machine.ClearEditAddressHistoryAction(), c.tripStateMachine()),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyListenEditableStateUseCase(c.tripStateMachine())));
      // The shared selection and type data sources are mixed with per-ViewModel use cases. The
      // address type source is passed twice, the same instance both times.
      map.put(via.rider.features.home_search_screen.viewmodel.InteractionsViewModel.class, () -> new via.rider.features.home_search_screen.viewmodel.InteractionsViewModel(c.viaRiderApplication(), c.singletonCImpl.addressSelectionDataSourceProvider.get(), c.resetDataSourcesUseCase(),
          new via.rider.features.home_search_screen.usecase.state_machine.AddressInputClearer(), new via.rider.features.home_search_screen.usecase.state_machine.SuggestionClickUseCase(), new via.rider.features.home_search_screen.usecase.state_machine.OpenFavoritePickerUseCase(),
          new via.rider.features.home_search_screen.usecase.state_machine.SetOnMapUseCase(), new via.rider.features.home_search_screen.usecase.state_machine.SwapOriginAndDestinationUseCase(new via.rider.features.home_search_screen.usecase.state_machine.ClearEditAddressHistoryAction(), c.tripStateMachine()),
          c.singletonCImpl.getTracker(), c.singletonCImpl.getMapActivityStateHolder(), new via.rider.features.home_search_screen.usecase.ResolveSearchResultSuggestionToLocationUseCase(c.resolveFavoritesAddressUseCase(), c.resolveManualSelectionPolygonAddressUseCase()),
          c.singletonCImpl.getReadyForBookingStateUseCase(), c.singletonCImpl.addressTypeDataSourceProvider.get(), c.legacySearchUseCases(), c.isTalkBackEnabledUseCase(), c.singletonCImpl.provideDrawerRouter()));
      // The suggestion sources, selection and type state, and the reload trigger are all the kept
      // instances.
      map.put(via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel.class, () -> new via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel(c.viaRiderApplication(), c.singletonCImpl.predefinedSuggestedPoisRepositoryProvider.get(),
          c.singletonCImpl.homeSearchPoiDataSourceProvider.get(), c.viaLocationProvider(), c.suggestionsListViewModelUseCases(), c.singletonCImpl.addressSelectionDataSourceProvider.get(),
          c.singletonCImpl.homeSearchSuggestionsDataSourceProvider.get(), c.singletonCImpl.homeSearchFallbackDataSourceProvider.get(), c.singletonCImpl.addressTypeDataSourceProvider.get(), c.singletonCImpl.reloadTriggerProvider.get()));
      // The button state mapper is built per ViewModel with the application resources and a
      // preschedule repository.
      map.put(via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel.class, () -> new via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel(c.application(), c.singletonCImpl.timeslotMethodsRepositoryProvider.get(), c.singletonCImpl.bookingFlowUseCaseProvider.get(),
          new via.rider.components.components.select_location_date_cta.ScheduleButtonStateMapper(c.application().getResources(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule)),
          c.singletonCImpl.bookingScheduleDelegateProvider.get(), via.rider.infra.exception.ExceptionHandlerWrapper.getInstance()));
      // Mixes the shared Im Late repository, timeslots fetcher and schedule repository with
      // repositories made per ViewModel.
      map.put(via.rider.features.im_late.viewmodel.ImLateViewModel.class, () -> new via.rider.features.im_late.viewmodel.ImLateViewModel(c.singletonCImpl.imLateRepositoryProvider.get(), c.singletonCImpl.timeslotsFetcherProvider.get(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getHeartBeatRepository(),
          PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule), c.singletonCImpl.rideScheduleRepositoryProvider.get(), c.singletonCImpl.getFeatureManager(), TravelReasonRepositoryFactory.provideTravelReasonRepository(c.singletonCImpl.appModule, c.application()),
          c.singletonCImpl.plusOneTypeRepository.get(), c.singletonCImpl.getTripDetailsUseCase(), c.singletonCImpl.getNotesRepository(), c.singletonCImpl.passengersAndLuggageApiProvider.get()));
      // Each payment-method argument is made per ViewModel from the payment methods module over
      // the shared account data.
      map.put(via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel.class, () -> new via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel(c.singletonCImpl.getDataManager(),
          via.rider.features.payment_methods.PaymentMethodMapperFactory.providePaymentMethodMapper(c.singletonCImpl.paymentMethodsModule, c.application().getResources()),
          via.rider.features.payment_methods.PaymentMethodsUseCaseFactory.providePaymentMethodsUseCase(c.singletonCImpl.paymentMethodsModule, c.singletonCImpl.getDataManager()),
          via.rider.features.payment_methods.PaymentMethodsListUseCaseFactory.providePaymentMethodsListUseCase(c.singletonCImpl.paymentMethodsModule, c.singletonCImpl.getDataManager()),
          via.rider.features.payment_methods.CurrentPaymentMethodViewModelBuilderFactory.provideCurrentPaymentMethodViewModelBuilder(c.singletonCImpl.paymentMethodsModule, c.singletonCImpl.eventBusProvider.get())));
      // The ThreeDs checker comes from the feature toggle factory, not the inline checker the
      // confirm-payment use case holds.
      map.put(via.rider.features.payments.viewmodel.AddPaymentMethodViewModel.class, () -> new via.rider.features.payments.viewmodel.AddPaymentMethodViewModel(c.singletonCImpl.getCityManager(), c.singletonCImpl.paymentsRepositoryProvider.get(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getClientUtil(),
          c.threeDsRequirementChecker(), c.singletonCImpl.paymentsStateUseCaseProvider.get()));
      map.put(via.rider.features.service_area.viewmodel.PolygonsViewModel.class, () -> {
        // The use case module is obtained from the application context each time a
        // PolygonsViewModel is made.
        via.rider.features.service_area.module.PolygonsUseCaseModule polygonsUseCases = via.rider.features.service_area.module.PolygonsUseCaseModule.fromContext(c.application());
        // The polygons state, mapper and loader come from service-area factories per ViewModel.
        // The location source and LatLng holder are shared.
        return new via.rider.features.service_area.viewmodel.PolygonsViewModel(c.application(), c.polygonsViewModelState(), via.rider.features.service_area.module.ServiceAreaMapperFactory.provideServiceAreaMapper(c.singletonCImpl.serviceAreaModule),
            polygonsUseCases.getPolygonsUpdateUseCase(), polygonsUseCases.getMoveCameraAfterPointSetUseCase(), polygonsUseCases.getUpdatePolygonBlockerUseCase(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getMapMainDependencies(),
            via.rider.features.service_area.module.PolygonsLoaderFactory.providePolygonsLoader(c.singletonCImpl.serviceAreaModule));
      });
      map.put(via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel.class, () -> new via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel(c.singletonCImpl.getRideRepository(), c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.getLocalFeatureToggleRepository()));
      // Shares the repository and available-methods use case with AddPaymentMethodViewModel.
      map.put(via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel.class, () -> new via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel(c.threeDsRequirementChecker(), c.singletonCImpl.paymentsRepositoryProvider.get(), c.singletonCImpl.paymentsStateUseCaseProvider.get()));
      // A fresh UpdateCityUseCase and polygon state holder per ViewModel, with the kept reset use
      // case and location state.
      map.put(via.rider.features.subservices.SubServicesViewModel.class, () -> new via.rider.features.subservices.SubServicesViewModel(c.viaLocationProvider(), c.singletonCImpl.eventBusProvider.get(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getCredentialsRepository(),
          c.singletonCImpl.getAnalyticsTracker(), c.polygonsViewModelState(), c.singletonCImpl.getSubServiceRepository(), c.singletonCImpl.getUpdateCityUseCase(), c.singletonCImpl.getCachePolygonsDataSource(),
          c.singletonCImpl.resetBookingFlowSelectionsUseCase.get(), c.singletonCImpl.getMapActivityStateHolder(), c.isTalkBackEnabledUseCase()));
      // The proposals and preschedule timeslots repositories are made per ViewModel. The rest are
      // shared.
      map.put(via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel.class, () -> new via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel(c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getClientUtil(),
          ProposalsRepositoryFactory.provideProposalsRepository(c.singletonCImpl.appModule), c.singletonCImpl.rideScheduleRepositoryProvider.get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule),
          c.singletonCImpl.getRepository(), c.singletonCImpl.getLocalFeatureToggleRepository(), c.singletonCImpl.provideDrawerRouter(), c.singletonCImpl.getProposalFlowsHandler(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getGrowthBookFeatureToggleUseCase()));
      // A new city-from-location use case per ViewModel over the shared local polygons and a fresh
      // common repository.
      map.put(via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel.class, () -> new via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel(c.application().getResources(), c.singletonCImpl.timeslotsFetcherProvider.get(), c.singletonCImpl.getTimeslotsRepository(),
          PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule), c.singletonCImpl.rideScheduleRepositoryProvider.get(),
          new via.rider.features.common.use_case.GetCityIdFromLocationUseCase(c.singletonCImpl.getLocalPolygonsRepository(), c.singletonCImpl.getCommonRepository()), c.singletonCImpl.getRepository(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getLocalFeatureToggleRepository()));
      map.put(via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel.class, () -> new via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel(c.application(), c.singletonCImpl.timeslotsFetcherProvider.get(), c.singletonCImpl.getCommonRepository(),
          PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule), c.singletonCImpl.rideScheduleRepositoryProvider.get(), c.singletonCImpl.getRepository(), c.singletonCImpl.getMapActivityController()));
      // A new impression mapper per ViewModel with its own start-time validator.
      map.put(via.rider.viewmodel.ProposalViewModel.class, () -> new via.rider.viewmodel.ProposalViewModel(c.application(), c.singletonCImpl.getAnalyticsTracker(), c.singletonCImpl.getAnalyticsLogFactory(),
          new via.rider.features.proposal.analytics.ProposalImpressionMapper(new via.rider.common.analytics.RideStartTimeValidator())));
      // originPolygonResolver() and the address resolvers are called separately for each inner use
      // case, so each gets its own object.
      map.put(via.rider.viewmodel.mapactivity.MapActivityViewModel.class, () -> new via.rider.viewmodel.mapactivity.MapActivityViewModel(c.viaRiderApplication(), c.singletonCImpl.getMapActivityStateHolder(),
          new via.rider.features.timeslots.usecase.UpdateTimeslotMethodsOnOriginSelectUseCase(c.singletonCImpl.getCityManager(), c.singletonCImpl.getCityServiceAreaUseCase(), c.originPolygonResolver(), c.singletonCImpl.getTimeslotsRepository(),
              c.singletonCImpl.getLocalFeatureToggleRepository(), c.singletonCImpl.getMapActivityController(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(c.singletonCImpl.appModule), c.singletonCImpl.getSubServiceRepository()),
          new via.rider.viewmodel.mapactivity.ResolveOriginDestinationAddressesUseCase(c.viaRiderApplication(), c.singletonCImpl.getMapActivityStateHolder(), c.resolveManualSelectionPolygonAddressUseCase(), c.resolveFavoritesAddressUseCase(),
              new via.rider.features.home_search_screen.usecase.ResolvePoiAddressUseCase(c.singletonCImpl.getPoiRepository()), new via.rider.features.home_search_screen.usecase.ResolveAddressFromNetworkUseCase(c.viaRiderApplication(), new via.rider.util.address.finder.AddressFinder())),
          new via.rider.viewmodel.mapactivity.ResolveOriginDestinationLocationUseCase(c.singletonCImpl.getMapActivityStateHolder(), new via.rider.features.service_area.usecase.PolygonForLocationFinder(c.polygonsViewModelState()), c.singletonCImpl.getCityServiceAreaUseCase(),
              c.originPolygonResolver(), via.rider.features.service_area.module.PolygonsFactory.providePolygons(c.singletonCImpl.serviceAreaModule), c.singletonCImpl.getRoutePermittedUseCase()),
          c.singletonCImpl.getReadyForBookingStateUseCase(), c.tripStateMachine()));
      // Both edit-ride use cases wrap the shared edit-ride API.
      map.put(via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel.class, () -> new via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel(c.application(),
          c.singletonCImpl.passengerAndLuggageSelectionDelegateProvider.get(), c.singletonCImpl.getHeartBeatRepository(), new via.rider.features.edit_ride_in_wfr.usecase.EditRideEstimateChangeUseCase(c.singletonCImpl.editRideApi.get()),
          new via.rider.features.edit_ride_in_wfr.usecase.EditRideConfirmPriceChangeUseCase(c.singletonCImpl.editRideApi.get()), c.singletonCImpl.getHeartbeatManager(), c.singletonCImpl.getAnalyticsTracker(), c.singletonCImpl.getAnalyticsLogFactory()));
      map.put(via.rider.model.viewModel.DefaultExternalSignInViewModel.class, () -> injectSignInViewModel(via.rider.model.viewModel.DefaultExternalSignInViewModel_Factory.newInstance(c.application())));
      return map;
    }

    private via.rider.ViaRiderApplication viaRiderApplication() {
      // Casts the Hilt Application. A ClassCastException results if it is another class.
      return (via.rider.ViaRiderApplication) application();
    }

    private via.rider.util.ViaLocationProvider2 viaLocationProvider() {
      // The location provider from the app module's factory, made per call.
      return ViaLocationProvider2Factory.provideViaLocationProvider(singletonCImpl.appModule);
    }

    private via.rider.features.service_area.viewmodel.PolygonsViewModelState polygonsViewModelState() {
      // Called per use, so each caller takes the factory's result on that call.
      return via.rider.features.service_area.module.ServiceAreaViewModelFactory.provideServiceAreaViewModel(singletonCImpl.serviceAreaModule);
    }

    private via.rider.features.polygons.OriginPolygonResolver originPolygonResolver() {
      return via.rider.features.service_area.module.PolygonsProviderFactory.providePolygonsProvider(singletonCImpl.serviceAreaModule);
    }

    private via.rider.features.payments.usecase.ThreeDsRequirementChecker threeDsRequirementChecker() {
      // The ThreeDs checker from the payment methods module over the shared toggles.
      return via.rider.features.payment_methods.FeatureToggleUseCaseFactory.provideFeatureToggleUseCase(singletonCImpl.paymentMethodsModule, singletonCImpl.getLocalFeatureToggleRepository());
    }

    private via.rider.features.common.use_case.IsTalkBackEnabledUseCase isTalkBackEnabledUseCase() {
      // A new TalkBack check per call over the application.
      return new via.rider.features.common.use_case.IsTalkBackEnabledUseCase(viaRiderApplication());
    }

    private via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation zoomOnFirstStopAndLocation() {
      // A new zoom helper per call over the location provider and the shared city.
      return new via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation(viaLocationProvider(), singletonCImpl.getCityManager());
    }

    private via.rider.features.home_search_screen.usecase.ResolveFavoritesAddressUseCase resolveFavoritesAddressUseCase() {
      // Resolves favorites through the kept favorites data source.
      return new via.rider.features.home_search_screen.usecase.ResolveFavoritesAddressUseCase(singletonCImpl.homeSearchPoiDataSourceProvider.get());
    }

    private via.rider.features.home_search_screen.usecase.ResolveManualSelectionPolygonAddressUseCase resolveManualSelectionPolygonAddressUseCase() {
      // Resolves manual-selection addresses through a new resolver over a fresh polygons state.
      return new via.rider.features.home_search_screen.usecase.ResolveManualSelectionPolygonAddressUseCase(new via.rider.features.service_area.usecase.LocationServicePolygonResolver(polygonsViewModelState()));
    }

    private via.rider.features.home_search_screen.usecase.GetCurrentLocationSuggestionUseCase currentLocationSuggestionUseCase() {
      // A new suggestion use case per call over the shared address fetcher, city and current
      // location state, with a fresh route-permitted check.
      return new via.rider.features.home_search_screen.usecase.GetCurrentLocationSuggestionUseCase(singletonCImpl.homeSearchRepositoryProvider.get(), viaLocationProvider(), singletonCImpl.getRoutePermittedUseCase(), singletonCImpl.getCityManager(),
          singletonCImpl.currentLocationDataSourceProvider.get());
    }

    // Origin query source first, destination (fallback) second, as the constructors name them.
    private via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase resetDataSourcesUseCase() {
      return new via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase(singletonCImpl.homeSearchSuggestionsDataSourceProvider.get(), singletonCImpl.homeSearchFallbackDataSourceProvider.get(), currentLocationSuggestionUseCase(),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyResetDrawerStateUseCase(new via.rider.features.home_search_screen.usecase.state_machine.ClearEditAddressHistoryAction(), tripStateMachine()),
          singletonCImpl.addressSelectionDataSourceProvider.get(), singletonCImpl.getMapActivityController());
    }

    private via.rider.features.home_search_screen.viewmodel.LegacySearchUseCases legacySearchUseCases() {
      // Bundles five legacy listeners with the kept reload trigger. Three of the listeners use a
      // trip state machine, each from its own factory call.
      return new via.rider.features.home_search_screen.viewmodel.LegacySearchUseCases(
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyMapMarkerSelectedUseCase(tripStateMachine(), singletonCImpl.getTracker(), singletonCImpl.getMapActivityController()),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyListenToMapLocationChangesUseCase(singletonCImpl.getMapActivityController()),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetEventsUseCase(),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetToInitialEventUseCase(tripStateMachine()),
          new via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetAddressFieldUseCase(singletonCImpl.homeSearchSuggestionsDataSourceProvider.get(), singletonCImpl.homeSearchFallbackDataSourceProvider.get(), singletonCImpl.addressSelectionDataSourceProvider.get()),
          singletonCImpl.reloadTriggerProvider.get());
    }

    private via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModelUseCases suggestionsListViewModelUseCases() {
      // Bundles the favorites, place, POI, recent-search and current-location suggestion use
      // cases. They are all built per call.
      return new via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModelUseCases(
          new via.rider.features.home_search_screen.usecase.GetFavoriteSuggestionsUseCase(singletonCImpl.homeSearchPoiDataSourceProvider.get(), singletonCImpl.getRoutePermittedUseCase()),
          new via.rider.features.home_search_screen.usecase.GetGoogleSuggestionsUseCase(viaRiderApplication(), singletonCImpl.getCityManager()),
          new via.rider.features.home_search_screen.usecase.GetPoisSuggestionsUseCase(viaRiderApplication(), singletonCImpl.getLocalFeatureToggleRepository(), singletonCImpl.getPoiTypesLocalRepository(), singletonCImpl.getPoiRepository()),
          new via.rider.features.home_search_screen.usecase.RecentSearchesUseCase(singletonCImpl.homeSearchHistoryDataSourceProvider.get()),
          currentLocationSuggestionUseCase(), isTalkBackEnabledUseCase());
    }

    private via.rider.features.common.use_case.MapCameraMover mapCameraMover() {
      // A copy of the activity component's helper, over the shared event bus and location
      // selection source.
      return new via.rider.features.common.use_case.MapCameraMover(singletonCImpl.eventBusProvider.get(), singletonCImpl.getMapActivityController(), new via.rider.features.proposal.usecase.CameraBoundsUpdater());
    }

    private via.rider.statemachine.TripStateMachine tripStateMachine() {
      // Asks the app module's factory on every call.
      return TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule);
    }

    private android.app.Application application() {
      // The Hilt Application, read from the application component's context module.
      return dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule);
    }

    @java.lang.Override
    public java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call, each lambda bound to this component. Hilt calls only the
      // provider for the requested class.
      return providers(this);
    }

    // None of the ViewModels uses assisted injection.
    @java.lang.Override
    public java.util.Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return java.util.Collections.emptyMap();
    }
  }

  /**
   * Builds the fragment component; a fragment must be set before build().
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Set by fragment(...). build() refuses to run while it is null.
     */
    private androidx.fragment.app.Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
      // A null fragment fails here with a NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @java.lang.Override
    public SplashComponentBase build() {
      // Throws IllegalStateException if no fragment was set.
      Preconditions.checkBuilderRequirement(fragment, androidx.fragment.app.Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * The fragment component: injects the app's fragments.
   */
  private static final class FragmentComponentImpl extends SplashComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentCImpl = this;

    private FragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        androidx.fragment.app.Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity component's ViewModel factory, so fragment ViewModels come
      // from the same providers map.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder carrying all four parent components for views inside this fragment.
      return new ViewWithFragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    private via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase onGetStartedButtonClickedUseCase() {
      // Made per call with the shared toggles, the activity's support provider and a new wait use
      // case.
      return new via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase(singletonCImpl.getLocalFeatureToggleRepository(), activityCImpl.supportEmailProvider(), new via.rider.features.splash.usecase.WaitForSplashToCompleteUseCase());
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.GetStartedFragment fragment) {
      // Fields are assigned directly, so they must stay visible to this class.
      fragment.onGetStartedButtonClickedUseCase = onGetStartedButtonClickedUseCase();
      fragment.launchSettingsActivityUseCase = new via.rider.features.settings.SettingsStability();
      fragment.mIsInLogoutFlowRepository = IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(singletonCImpl.appModule, activityCImpl.applicationContext());
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.SplashFragment splashFragment) {
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.legacy.OnboardingFragment fragment) {
      // The onboarding fragment gets its own support provider and get-started use case.
      via.rider.features.splash.legacy.FragmentMembersInjector.injectSupportService(fragment, activityCImpl.supportEmailProvider());
      via.rider.features.splash.legacy.FragmentMembersInjector.injectGetStartedUseCase(fragment, onGetStartedButtonClickedUseCase());
    }

    @java.lang.Override
    public void inject(via.rider.fragments.NavigationDrawerFragment fragment) {
      // The drawer fragment gets the shared credentials, account, toggles and configuration, plus
      // a photo repository made per injection.
      via.rider.fragments.NavigationDrawerMembersInjector.injectCredentialsRepository(fragment, singletonCImpl.getCredentialsRepository());
      via.rider.fragments.NavigationDrawerMembersInjector.injectAccountDataManager(fragment, singletonCImpl.getDataManager());
      via.rider.fragments.NavigationDrawerMembersInjector.injectUserPhotoRepository(fragment, UserPhotoRepositoryFactory.provideUserPhotoRepository(singletonCImpl.appModule, activityCImpl.applicationContext()));
      via.rider.fragments.NavigationDrawerMembersInjector.injectFeatureToggleRepository(fragment, singletonCImpl.getLocalFeatureToggleRepository());
      via.rider.fragments.NavigationDrawerMembersInjector.injectRiderConfigurationRepository(fragment, singletonCImpl.getLocalRiderConfigurationRepository());
    }
  }

  /**
   * Builds the view component; a view must be set before build().
   */
  private static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Set by view(...). build() refuses to run while it is null.
     */
    private android.view.View view;

    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public ViewComponentBuilder view(android.view.View view) {
      // A null view fails here with a NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @java.lang.Override
    public FragmentComponentBase build() {
      // Throws IllegalStateException if no view was set.
      Preconditions.checkBuilderRequirement(view, android.view.View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * The view component: injects the app's Hilt views.
   */
  private static final class ViewComponentImpl extends FragmentComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        android.view.View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public void injectAddressBottomView(via.rider.components.components.AddressBottomView injectableAddressBottomView) {
      // Each AddressBottomView gets a new MapCameraMover from its activity component.
      via.rider.components.components.AddressBottomViewMembersInjector.injectUseCase(injectableAddressBottomView, activityCImpl.mapCameraMover());
    }

    @java.lang.Override
    public void injectProposalPrescheduling(via.rider.components.timepicker.ProposalPreschedulingView proposalPreschedulingView) {
    }

    @java.lang.Override
    public void inject(via.rider.features.common.drawer.DrawerContainer view) {
      // DrawerContainer gets a new MapCameraMover from its activity component, just like
      // AddressBottomView.
      via.rider.features.common.drawer.DrawerContainerMembersInjector.injectUseCase(view, activityCImpl.mapCameraMover());
    }
  }

  /**
   * Builds the component of a view inside a fragment; a view must be set before build().
   */
  private static final class ViewWithFragmentComponentBuilder implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentCImpl;

    /**
     * Set by view(...). build() refuses to run while it is null.
     */
    private android.view.View view;

    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @java.lang.Override
    public ViewWithFragmentComponentBuilder view(android.view.View view) {
      // A null view fails here with a NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @java.lang.Override
    public WorkerComponentBase build() {
      // Throws IllegalStateException if no view was set.
      Preconditions.checkBuilderRequirement(view, android.view.View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * The component of a view inside a fragment; it has no bindings of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentCImpl;

    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl, android.view.View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Builds the service component; a service must be set before build().
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Set by service(...). build() refuses to run while it is null.
     */
    private android.app.Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @java.lang.Override
    public ServiceComponentBuilder service(android.app.Service service) {
      // A null service fails here with a NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @java.lang.Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException if no service was set.
      Preconditions.checkBuilderRequirement(service, android.app.Service.class);
      return new ServiceComponentImpl(singletonCImpl, service);
    }
  }

  /**
   * The service component: injects the messaging service.
   */
  private static final class ServiceComponentImpl extends ServiceComponentBase {
    private final SingletonComponentImpl singletonCImpl;

    private ServiceComponentImpl(SingletonComponentImpl singletonCImpl, android.app.Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @java.lang.Override
    public void inject(via.rider.services.fcm.ViaFirebaseMessagingService viaFirebaseMessagingService) {
      // One application context for the factory calls below that need it.
      android.content.Context context = singletonCImpl.context();
      // The kept FCM token cache, the same one SendFcmTokenWorker receives.
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectEventProcessor(viaFirebaseMessagingService, singletonCImpl.fcmTokenRepositoryProvider.get());
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectServiceHelper(viaFirebaseMessagingService, ServicesFactory.provideServices(singletonCImpl.appModule));
      // A new sync use case for each service injection.
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectMessageDispatcher(viaFirebaseMessagingService, singletonCImpl.fcmTokenSyncUseCase());
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectCredentialsRepository(viaFirebaseMessagingService, singletonCImpl.getCredentialsRepository());
      // The remote view controller gets a notification manager and a notification builder made
      // here. The builder uses a fresh ColorPalette.
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectTripDetailsViewController(viaFirebaseMessagingService, via.rider.features.live_activity.di.TripDetailsRemoteViewControllerFactory.provideTripDetailsRemoteViewController(singletonCImpl.liveActivityModule, context,
          NotificationManagerFactory.provideNotificationManager(singletonCImpl.appModule, context), via.rider.features.live_activity.di.NotificationBuilderFactory.provideNotificationBuilder(singletonCImpl.liveActivityModule, context, singletonCImpl.designSystemConfig())));
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectLiveActivityUseCase(viaFirebaseMessagingService, singletonCImpl.liveActivityAvailability());
      // The shared Gson, the same instance the splash and POI caches use.
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectGson(viaFirebaseMessagingService, singletonCImpl.gsonProvider.get());
    }
  }
}
