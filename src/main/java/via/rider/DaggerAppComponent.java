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
import via.rider.features.booking_flow.usecases.BookingFlowSelectionUseCase;
import via.rider.features.booking_flow.usecases.BookingFlowStateUseCase;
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
import via.rider.features.common.use_case.CommonFlowUseCase;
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
import via.rider.features.force_update.use_case.ForceUpdateStatusUseCase;
import via.rider.features.force_update.use_case.GetForceUpdateStateUseCase;
import via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource;
import via.rider.features.heartbeat.HeartbeatRepository;
import via.rider.features.heartbeat.network.HeartBeatApi;
import via.rider.features.history.networking.RideHistoryApi;
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher;
import via.rider.features.home_search_screen.usecase.data_sources.HomeSearchHistoryDataSource;
import via.rider.features.home_search_screen.usecase.data_sources.HomeSearchPoiDataSource;
import via.rider.features.home_search_screen.usecase.data_sources.HomeSearchSuggestionsDataSource;
import via.rider.features.im_late.di.ImLateModule;
import via.rider.features.im_late.mapper.BookedProposalMapper;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.features.live_activity.di.TripDetailsNotificationModule;
import via.rider.features.map.di.MapModule;
import via.rider.features.msp.usecase.LoadManualSelectionPolygonListStateUseCase;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.passengers_and_luggage.PassengersAndLuggageRepository;
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi;
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase;
import via.rider.features.payment_methods.PaymentMethodsModule;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.features.payments.usecase.PaymentsStateUseCase;
import via.rider.features.poi.di.PoiModule;
import via.rider.features.poi.repository.PoiCategoriesRepository;
import via.rider.features.poi.repository.PoiDetailsRepository;
import via.rider.features.poi.repository.PoiSearchRepository;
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
import via.rider.features.splash.usecase.data.SplashDataFetcher;
import via.rider.features.subservices.module.SubServiceModule;
import via.rider.features.subservices.repository.SelectedSubServiceRepository;
import via.rider.features.subservices.repository.SubServiceLocalCache;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.subservices.usecase.SelectSubServiceUseCase;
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
import via.rider.managers.SplashDataManager;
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
import via.rider.services.fcm.FcmTokenRepository;
import via.rider.services.fcm.network.FcmTokenApi;
import via.rider.util.DeviceInfo;
import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * Entry point of the generated dependency graph; each nested component reuses module instances and
 * providers held by the singleton component.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Takes the application context module, the one module that needs an instance from outside;
   * every other module is created here with its no-argument constructor.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ApplicationComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonComponentImpl(new RiderAppModule(), applicationContextModule, new via.rider.analytics.AnalyticsModule(), new AccountModule(), new ConsentManagerModule(), new NetworkModule2(), new SettingsTenantModule(), new ForceUpdateModule(), new SubServiceModule(), new ServiceAreaProvidersModule(), new FlexityReaderUseCaseModule(), new TripDetailsNotificationModule(), new AccessibilityHelperModule(), new DrawerRouterModule(), new ListenForInitialMapActivityBrowseEventModule(), new TimeslotsRepositoryModule(), new ProposalFlowRepositoryFactory(), new BookingFlowUseCaseModule(), new PaymentMethodsModule(), new PoiModule(), new ProposalModule(), new TripDetailsModule(), new VanRouteRepositoryProvider(), new TutorialModule(), new SuggestedPoisModule(), new UserHelpInfoRepositoryProvider(), new FeedbackFactory(), new ImLateModule(), new RideCappingDiModule());
    }
  }

  /**
   * Builds the activity-scoped component; an activity must be set before build() succeeds.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    /**
     * Keeps references to the parent singleton and activity-retained components so the activity
     * component can reach their bindings.
     */
    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Null is rejected here, not at build time, so a bad caller fails at the point of the call;
     * the builder returns itself for chaining.
     */
    @java.lang.Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Each build creates fresh instances of the activity-level modules, so no module state is
     * shared between two activity components.
     */
    @java.lang.Override
    public ViaRiderComponentBase build() {
      // Throws if activity() was never called, which keeps the component from being created
      // without the activity it is bound to.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
    }
  }

  // Application-wide component: holds the module instances and the singleton-scoped providers.
  private static final class SingletonComponentImpl extends ApplicationComponentBase {
    /**
     * Module instances are fixed for the life of the application component; the provider methods
     * below are always called on these same objects.
     */
    private final RiderAppModule appModule;

    private final ApplicationContextModule applicationContextModule;

    private final via.rider.analytics.AnalyticsModule analyticsModule;

    private final AccountModule accountModule;

    private final ConsentManagerModule consentManagerModule;

    private final NetworkModule2 networkModule;

    private final SettingsTenantModule settingsTenantModule;

    private final ForceUpdateModule forceUpdateModule;

    private final SubServiceModule subServiceModule;

    private final ServiceAreaProvidersModule serviceAreaModule;

    private final FlexityReaderUseCaseModule flexityReaderUseCaseModule;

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
     * Self-reference handed to nested providers so they can resolve bindings from this component.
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
    }

    private Provider<UpdateMParticleUserAttributesUseCase> updateMParticleUserAttributesUseCaseProvider;

    private Provider<via.rider.viewmodel.mapactivity.UserLocationSelectionManager> mapActivityStateSourceProvider;

    private Provider<GetCityForSplashUseCase> getCityForSplashUseCaseProvider;

    private Provider<RideCappingServiceConstraintUseCase> rideCappingServiceConstraintUseCaseProvider;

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

    private Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider;

    private Provider<GetAccountForSplashUseCase> getAccountForSplashUseCaseProvider;

    private Provider<RideCappingServiceModelProviderUseCase> rideCappingServiceModelProviderUseCaseProvider;

    private Provider<LeanplumContentUpdater> leanplumContentUpdaterProvider;

    private Provider<AddressHistoryRepository> addressHistoryRepositoryProvider;

    private Provider<GetPoiTypesForSplashUseCase> getPoiTypesForSplashUseCaseProvider;

    private Provider<ResetBookingFlowSelectionsOnSubserviceChangeUseCase> resetBookingFlowSelectionsUseCase;

    private Provider<LeanplumAppRating> leanplumAppRating;

    private Provider<PrescheduleRepository> prescheduleRepository;

    private Provider<SplashDataManager> splashDataManagerProvider;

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

    /**
     * Two providers share the type String and are told apart only by their field names, so
     * swapping them would still compile while supplying the wrong value.
     */
    private Provider<String> stringValueProvider;

    private Provider<AnalyticsRepository> analyticsRepository;

    private Provider<HeartbeatRepository> heartbeatRepositoryProvider;

    private Provider<AnalyticsLogFactory> analyticsLogFactory;

    private Provider<LocalPolygonsRepository> localPolygonsRepositoryProvider;

    private Provider<MultiLegRepository> multiLegRepositoryProvider;

    private Provider<AccountApi> accountApiProvider;

    private Provider<HomeSearchSuggestionsDataSource> homeSearchSuggestionsDataSourceProvider;

    private Provider<HeartBeatApi> heartBeatApi;

    private Provider<CommonFlowUseCase> commonFlowUseCaseProvider;

    private Provider<BookingFlowStateUseCase> bookingFlowStateUseCaseProvider;

    private Provider<BookingFlowUseCase> bookingFlowUseCaseProvider;

    private Provider<PassengersAndLuggageApi> passengersAndLuggageApiProvider;

    private Provider<PassengersAndLuggageRepository> passengersAndLuggageRepositoryProvider;

    private Provider<BookingFlowSelectionUseCase> bookingFlowSelectionUseCaseProvider;

    private Provider<FlexityReaderConfigRepository> flexityReaderConfigRepositoryProvider;

    private Provider<BookingScheduleRideSelectViewModelDelegate> bookingScheduleDelegateProvider;

    private Provider<ProposalFlowHelperRepository> proposalFlowHelperRepository;

    /**
     * Second String binding; see the note on stringValueProvider.
     */
    private Provider<String> secondaryStringProvider;

    private Provider<GetForceUpdateStateUseCase> getForceUpdateStateUseCaseProvider;

    private Provider<DeleteAccountRepository> deleteAccountRepository;

    private Provider<EditRideApi> editRideApi;

    private Provider<ForceUpdateDialogDataSource> forceUpdateDataSourceProvider;

    private Provider<HomeSearchPoiDataSource> homeSearchPoiDataSourceProvider;

    private Provider<AddressOfLocationFetcher> homeSearchRepositoryProvider;

    private Provider<ForceUpdateStatusUseCase> forceUpdateStatusUseCaseProvider;

    private Provider<PaymentsStateUseCase> paymentsStateUseCaseProvider;

    private Provider<RideFeedbackEligibility> rideFeedbackEligibility;

    private Provider<ForceUpdateCheckUseCase> forceUpdateCheckUseCaseProvider;

    private Provider<PaymentRepository> paymentsRepositoryProvider;

    private Provider<HomeSearchHistoryDataSource> homeSearchHistoryDataSourceProvider;

    /**
     * Typed as Object, so the compiler cannot catch a consumer that expects a different binding
     * from this provider.
     */
    private Provider<Object> objectProvider;

    private Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider;

    private Provider<RideHistoryApi> rideHistoryApiProvider;

    /**
     * Two SharedPreferences bindings exist; anything that injects them depends on receiving the
     * matching instance, not just the matching type.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<FcmTokenApi> fcmTokenApiProvider;

    private Provider<PoiTypesRepository> poiTypesRepositoryProvider;

    private Provider<ImLateRepository> imLateRepositoryProvider;

    private Provider<Gson> gsonProvider;

    /**
     * Second SharedPreferences binding; keep it distinct from sharedPreferencesProvider.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider2;

    private Provider<PoiCategoriesRepository> poiCategoriesRepositoryProvider;

    private Provider<PrescheduledTimeslotsFetcher> timeslotsFetcherProvider;

    private Provider<RiderConfigurationCache> splashCacheProvider;

    private Provider<FcmTokenRepository> fcmTokenRepositoryProvider;

    private Provider<PoiSearchRepository> poiSearchRepositoryProvider;

    private Provider<ManualSelectionWhitelistsRepository> manualSelectionRepositoryProvider;

    private Provider<CityManager> currentCityRepositoryProvider;

    /**
     * Second Object-typed binding; like objectProvider, misuse is only caught at runtime.
     */
    private Provider<Object> objectProvider2;

    private Provider<SubServiceResolver> subServicesUseCaseProvider;

    private Provider<LoadManualSelectionPolygonListStateUseCase> loadManualSelectionPolygonListStateUseCaseProvider;

    private Provider<DeviceInfo> appUtilsProvider;

    private Provider<SubServiceLocalCache> subServiceDataSourceProvider;

    private Provider<PoiDetailsRepository> poiDetailsRepositoryProvider;

    private Provider<RideCappingReloadAccountTriggerUseCase> rideCappingReloadAccountTriggerUseCaseProvider;

    private Provider<AccountDataSource> accountDataManagerProvider;

    private Provider<SubServiceRepository> subServiceRepositoryProvider;

    private Provider<GetAndCachePolygonsUseCase> getAndCachePolygonsUseCaseProvider;

    private Provider<RideCappingReloadAccountListenerUseCase> rideCappingReloadAccountListenerUseCaseProvider;

    /**
     * Not cached: each call asks the module for a new config from the application context.
     */
    private ColorPalette designSystemConfig() {
      return DesignSystemFactory.provideDesignSystem(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Unscoped: each call builds a new use case, while the repositories and API it takes come from
     * the shared providers.
     */
    private GetPassengersAndLuggageUseCase createGetPassengersAndLuggageUseCase() {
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
      return WhoAmIPostInterceptorFactory.provideWhoAmIPostInterceptor(module,
          ObjectMapperFactory.provideObjectMapper(module), credentialsRepositoryProvider.get(),
          accountDataManagerProvider.get(), appUtilsProvider.get(), currentCityRepositoryProvider.get());
    }

    /**
     * Built again on every call; anything that needs a stable configuration has to hold on to the
     * returned instance.
     */
    private PersonNameFormatter commonConfiguration() {
      return CommonConfigFactory.provideCommonConfig(appModule,
          commonConfigurationSource(), localRiderConfigurationRepositoryProvider.get());
    }

    /**
     * A new scheduler wraps the shared WorkManager on each call; the work queue itself is not
     * duplicated.
     */
    private SplashWorkScheduler splashWorkScheduler() {
      return new SplashWorkScheduler(workManager());
    }

    /**
     * The remote polygon repository and the scheduler are created fresh per call, while the local
     * repository and the account manager are shared.
     */
    private GetPolygonsForAutoSelectorUseCase getPolygonsForAutoSelectorUseCase() {
      return new GetPolygonsForAutoSelectorUseCase(remotePolygonsRepository(), localPolygonsRepositoryProvider.get(),
          splashWorkScheduler(), accountDataManagerProvider.get());
    }

    /**
     * Reads the flexity reader config through the shared repository, so every option reflects the
     * same cached config.
     */
    private GetProposalOptionUseCase getProposalOptionUseCase() {
      return GetProposalOptionUseCaseFactory.create(
          flexityReaderUseCaseModule, flexityReaderConfigRepositoryProvider.get());
    }

    /**
     * A thin wrapper over the single SplashDataManager; a new fetcher each time does not reload
     * the data.
     */
    private SplashDataFetcher splashDataFetcher() {
      return new SplashDataFetcher(splashDataManagerProvider.get());
    }

    /**
     * Takes the same inputs as the non-legacy variant below; only the factory differs, so a change
     * to the dependencies of one usually belongs in both.
     */
    private GetTripRouteDetailsFromLegacyMultiLegApi getTripRouteDetailsFromLegacyMultiLegApi() {
      return LegacyMultiLegRouteUseCaseFactory
          .provideLegacyTripRouteDetailsUseCase(tripDetailsModule, tripRouteMapperProvider.get(),
              currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get(), appUtilsProvider.get(),
              webVerificationRepositoryProvider.get(), multiLegRepositoryProvider.get());
    }

    /**
     * Same dependency list as the legacy variant; keep the two in step.
     */
    private GetTripRouteDetailsFromMultiLegApi getTripRouteDetailsFromMultiLegApi() {
      return MultiLegRouteUseCaseFactory
          .provideMultiLegTripRouteDetailsUseCase(tripDetailsModule, tripRouteMapperProvider.get(),
              currentCityRepositoryProvider.get(), credentialsRepositoryProvider.get(), appUtilsProvider.get(),
              webVerificationRepositoryProvider.get(), multiLegRepositoryProvider.get());
    }

    /**
     * Combines feature toggles with the flexity reader config; both come from calls that are
     * evaluated on each request.
     */
    private GetWorkDaysUseCase getWorkDaysUseCase() {
      return new GetWorkDaysUseCase(growthBookFeatureToggleUseCase(), flexityReaderConfigRepositoryProvider.get());
    }

    /**
     * Argument order follows the factory signature; since several arguments are objects of
     * different types, a reordering is caught at compile time.
     */
    private HeadersInterceptor headersInterceptor() {
      return InterceptorFactory.provideInterceptor(networkModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), currentCityRepositoryProvider.get(),
          tenantModule(), credentialsRepositoryProvider.get(), userAgentManager(),
          headersInterceptorAnalyticsHandler.get(), authenticationProvider.get());
    }

    /**
     * WorkManager uses this factory to build injected workers from the worker map; a worker not in
     * the map cannot be created through it.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(createWorkerFactoryMap());
    }

    /**
     * Consent is resolved through the analytics module, using the rider consent repository.
     */
    private AppsFlyerInitializer analyticsConsentUseCase() {
      return ProvideConsentStatusUseCaseFactory.provideConsentStatusUseCase(analyticsModule,
          getRiderConsentStatusRepository());
    }

    /**
     * The user and event mappers are created new on each call and are not shared with other
     * consumers.
     */
    private InitMParticleUseCase initMParticleUseCase() {
      return ProvideInitMParticleUseCaseFactory.provideInitMParticleUseCase(analyticsModule,
          mParticleConfiguration(), credentialsRepositoryProvider.get(), eventBusProvider.get(),
          accountDataManagerProvider.get(), updateMParticleUserAttributesUseCaseProvider.get(),
          consentStatusUseCase(), new BranchTrackingController(), new AppsFlyerTrackingController());
    }

    /**
     * Payments config is read from the local rider configuration at call time, so it follows
     * whatever that repository holds at that moment.
     */
    private StripeConfigInitializer paymentsConfigUseCase() {
      return PaymentsUseCaseFactory.providePaymentsUseCase(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
          localRiderConfigurationRepositoryProvider.get());
    }

    /**
     * Uses a different application-context accessor than the other factories; the monitoring
     * config is rebuilt on every call.
     */
    private SentryConfigurator monitoringService() {
      return MonitoringFactory2.provideMonitoring(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), credentialsRepositoryProvider.get(),
          monitoringManagerProvider.get(), MonitoringFactory.provideMonitoring(appModule));
    }

    /**
     * Each call makes a new use case, but the selection state lives in the shared
     * SubServiceRepository.
     */
    private SelectSubServiceUseCase selectSubServiceUseCase() {
      return new SelectSubServiceUseCase(subServiceRepositoryProvider.get(), createSubservicesUseCase(),
          analyticsTracker());
    }

    /**
     * The tenant id source of the settings tenant module, read through the application context.
     */
    private TenantIdSource tenantModule() {
      return TenantFactory.provideTenant(settingsTenantModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * The app's WorkManager, from the application module and the application context.
     */
    private WorkManager workManager() {
      return WorkManagerFactory.provideWorkManager(appModule,
          dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }
  }

  /**
   * Builds the activity-retained component; the saved-state holder must be set before build().
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @java.lang.Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @java.lang.Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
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

    private final via.rider.features.idle.di.IdleModule idleModule;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl,
        via.rider.features.idle.di.IdleModule idleModule,
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.idleModule = idleModule;
      this.provideActivityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(
          dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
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

    private final Activity activity;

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
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @java.lang.Override
    public java.util.Map<Class<?>, Boolean> getViewModelKeys() {
      return ViewModelComponentImpl.viewModelKeys();
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    // Entry points the app reads through EntryPoints.get(activity, ...).
    @java.lang.Override
    public via.rider.common.custom_toaster.CustomToaster getToaster() {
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
      return via.rider.features.idle.di.IdleNavigatorFactory.create(activityRetainedCImpl.idleModule, singletonCImpl.dialogManager(), applicationContext().getResources());
    }

    @java.lang.Override
    public via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger homeSearchDataSource() {
      return via.rider.features.map.di.HomeSearchDataSourceFactory.provideHomeSearchDataSource(mapModule);
    }

    @java.lang.Override
    public via.rider.features.payments.providers.PaymentClientRegistry createCompositePaymentClient() {
      return paymentClientRegistry();
    }

    @java.lang.Override
    public via.rider.features.dialog.ProposalDialogNavigator getProposalDialogNavigator() {
      return via.rider.features.proposal.di.ProposalDialogNavigatorFactory.provideProposalDialogNavigator(singletonCImpl.proposalModule, singletonCImpl.provideDrawerRouter(), singletonCImpl.dialogManager(), TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule), applicationContext().getResources());
    }

    // Activity injectors.
    @java.lang.Override
    public void injectViaRiderBaseActivity(via.rider.activities.ViaRiderBaseActivity viaRiderBaseActivity) {
      injectBase(viaRiderBaseActivity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.BaseMapActivity baseMapActivity) {
      injectBaseMap(baseMapActivity);
    }

    @java.lang.Override
    public void injectMapActivity(via.rider.activities.MapActivity mapActivity) {
      injectBase(mapActivity);
    }

    @java.lang.Override
    public void injectMapActivityKt(via.rider.activities.MapActivityKt mapActivityKt) {
      injectBase(mapActivityKt);
    }

    @java.lang.Override
    public void inject(via.rider.activities.favorite.search.FavoritePickerActivity activity) {
      injectBaseMap(activity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.BasePaymentMethodsActivity basePaymentMethodsActivity) {
      injectBasePaymentMethods(basePaymentMethodsActivity);
    }

    @java.lang.Override
    public void injectEditPaymentMethodsActivity(via.rider.activities.EditPaymentMethodsActivity editPaymentMethodsActivity) {
      injectBase(editPaymentMethodsActivity);
    }

    @java.lang.Override
    public void injectEditPaymentMethodsActivityKt(via.rider.activities.EditPaymentMethodsActivityKt editPaymentMethodsActivityKt) {
      injectBase(editPaymentMethodsActivityKt);
    }

    @java.lang.Override
    public void inject(via.rider.activities.BaseCreditCardActivity baseCreditCardActivity) {
      injectBase(baseCreditCardActivity);
    }

    @java.lang.Override
    public void inject(via.rider.activities.EditAccountInfoActivity editAccountInfoActivity) {
      injectBase(editAccountInfoActivity);
      via.rider.activities.EditAccountInfoActivity_MembersInjector.injectSupportHandler(editAccountInfoActivity, supportEmailProvider());
      via.rider.activities.EditAccountInfoActivity_MembersInjector.injectSupportInfo(editAccountInfoActivity, supportEmailSender());
    }

    @java.lang.Override
    public void inject(via.rider.activities.EnterVerificationCodeActivity activity) {
      injectBase(activity);
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectLeanplumTracker(activity, singletonCImpl.getLeanplumContentUpdater());
      via.rider.activities.EnterVerificationCodeActivity_MembersInjector.injectLoadUserDataUseCase(activity, loadLoggedInUserDataUseCase());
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
      via.rider.activities.ProfileActivityMembersInjector.injectDeleteAccountRepository(activity, singletonCImpl.getDeleteAccountRepository());
      via.rider.activities.ProfileActivityMembersInjector.injectLogOutUseCase(activity, singletonCImpl.getLogOutUseCase());
      via.rider.activities.ProfileActivityMembersInjector.injectHeartbeatManager(activity, singletonCImpl.getHeartBeatRepository());
    }

    @java.lang.Override
    public void injectRideCreditActivity(via.rider.activities.RideCreditActivity rideCreditActivity) {
      injectBase(rideCreditActivity);
    }

    @java.lang.Override
    public void onSignUpActivityReady(via.rider.activities.SignUpActivity activity) {
      injectBase(activity);
      via.rider.activities.SignUpActivityMembersInjector.injectLeanplumContentUpdater(activity, singletonCImpl.getLeanplumContentUpdater());
      via.rider.activities.SignUpActivityMembersInjector.injectLoadLoggedInUserDataUseCase(activity, loadLoggedInUserDataUseCase());
      via.rider.activities.SignUpActivityMembersInjector.injectGetAccountAndCityAfterSignupUseCase(activity, getAccountAndCityAfterSignupUseCase());
      via.rider.activities.SignUpActivityMembersInjector.injectPaymentClientRegistry(activity, paymentClientRegistry());
      via.rider.activities.SignUpActivityMembersInjector.injectRiderConsentStatusRepository(activity, singletonCImpl.getRiderConsentStatusRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.ViaPassActivity activity) {
      injectBase(activity);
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
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectDialogManager(activity, singletonCImpl.dialogManager());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectPrescheduleConfirmationUseCase(activity, new via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectPrescheduleStatusUseCase(activity, new via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectCancellationUseCase(activity, singletonCImpl.getCancellationUseCase());
      via.rider.activities.nextrides.MyNextJourneysMembersInjector.injectHeartbeatManager(activity, singletonCImpl.getHeartBeatRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.searchingfordriver.SearchingForDriverActivity activity) {
      injectBase(activity);
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectCameraUpdateUseCase(activity, new via.rider.activities.searchingfordriver.usecase.PickupCameraUpdateProvider(TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule)));
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectHeartBeatSender(activity, singletonCImpl.getHeartbeatManager());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectHeartBeatManager(activity, singletonCImpl.getHeartBeatRepository());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectEventPublisher(activity, singletonCImpl.eventBusProvider.get());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectExceptionHandler(activity, via.rider.infra.exception.ExceptionHandlerWrapper.getInstance());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectFastHeartbeatUseCase(activity, singletonCImpl.getFastHeartbeatUntilRideStatusChangeUseCase());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectRideProposalRepository(activity, singletonCImpl.getRideProposalRepository());
      via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector.injectProposalFlowHelperRepository(activity, singletonCImpl.getRepository());
    }

    @java.lang.Override
    public void inject(via.rider.activities.support.BaseSupportActivity injectable) {
      injectBaseSupport(injectable);
    }

    @java.lang.Override
    public void injectSupportAction(via.rider.activities.support.SupportActionActivity activity) {
      injectBase(activity);
      via.rider.activities.support.SupportActionActivityMembersInjector.injectSupportService(activity, supportEmailSender());
    }

    @java.lang.Override
    public void injectSupportCenter(via.rider.activities.support.SupportCenterActivity activity) {
      injectBaseSupport(activity);
      via.rider.activities.support.SupportCenterActivityMembersInjector.injectSupportService(activity, supportEmailSender());
      via.rider.activities.support.SupportCenterActivityMembersInjector.injectGetClientSupportUrlUseCase(activity, new via.rider.activities.support.use_case.GetClientSupportUrlUseCase(singletonCImpl.flexityReaderConfigRepositoryProvider.get(), singletonCImpl.getDataManager(), singletonCImpl.getCredentialsRepository()));
    }

    @java.lang.Override
    public void injectRemoteTickets(via.rider.activities.tickets.RemoteTicketsActivity remoteTicketsActivity) {
      injectBase(remoteTicketsActivity);
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectConfirmPaymentUseCase(remoteTicketsActivity, singletonCImpl.getConfirmPaymentUseCase());
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectPaymentProvider(remoteTicketsActivity, paymentClientRegistry());
      via.rider.activities.tickets.RemoteTicketsActivityMembersInjector.injectNavigator(remoteTicketsActivity, new via.rider.activities.tickets.navigator.TicketDialogNavigator(singletonCImpl.dialogManager()));
    }

    @java.lang.Override
    public void inject(via.rider.features.history.details.RideHistoryDetailsActivity rideHistoryDetailsActivity) {
      injectBase(rideHistoryDetailsActivity);
      via.rider.features.history.details.RideHistoryDetailsMembersInjector.injectHistoryEventLogoInfoUseCase(rideHistoryDetailsActivity, getHistoryEventLogoInfoUseCase());
    }

    @java.lang.Override
    public void inject(via.rider.features.history.list.presentation.HistoryActivity historyActivity) {
      injectBase(historyActivity);
      via.rider.features.history.list.presentation.HistoryActivityMembersInjector.injectHistoryEventLogoInfoUseCase(historyActivity, getHistoryEventLogoInfoUseCase());
    }

    @java.lang.Override
    public void injectKt(via.rider.features.signup.AddPaymentMethodOnSignupActivityKt activityKt) {
      injectAddPaymentMethodOnSignup(activityKt);
      via.rider.features.signup.AddPaymentMethodOnSignupKtMembersInjector.injectErrorHandlingUseCase(activityKt, new via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase());
    }

    @java.lang.Override
    public void injectActivity(via.rider.features.signup.AddPaymentMethodOnSignupActivity activity) {
      injectAddPaymentMethodOnSignup(activity);
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.SplashActivity splashActivity) {
      injectBase(splashActivity);
    }

    // Members of ViaRiderBaseActivity, injected first for every activity of the app.
    private void injectBase(via.rider.activities.ViaRiderBaseActivity instance) {
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, singletonCImpl.getDataManager());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, singletonCImpl.getAnalyticsLogFactory());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, singletonCImpl.dialogManager());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, showForceUpdateDialogUseCase());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, singletonCImpl.getLogOutUseCase());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectAccountDataStore(instance, via.rider.account.AccountManagerFactory.provideAccountManager(singletonCImpl.accountModule));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectCurrentCityProvider(instance, singletonCImpl.getCityManager());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, singletonCImpl.getCredentialsRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectFeatureToggleRepository(instance, singletonCImpl.getLocalFeatureToggleRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigRepository(instance, singletonCImpl.getLocalRiderConfigurationRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, LoginEmailRepositoryFactory.provideLoginEmailRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, RideDetailsRepositoryFactory.provideRideDetailsRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, singletonCImpl.getRideRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectRiderConfigRepository(instance, singletonCImpl.provideConfigRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectScreenSettingsManager(instance, singletonCImpl.getAppSettings());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectShareIntentFactory(instance, new via.rider.features.share.ShareIntentFactory(singletonCImpl.getLocalRiderConfigurationRepository(), singletonCImpl.getShareConfigurationRepository()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectShareConfigRepository(instance, singletonCImpl.getShareConfigurationRepository());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, singletonCImpl.updateMParticleUserAttributesUseCaseProvider.get());
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, via.rider.features.profile.ProfileUserHelpInfoRepositoryFactory.provideUserHelpInfoRepository(singletonCImpl.userHelpInfoRepositoryModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, UserPhotoRepositoryFactory.provideUserPhotoRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, NewViaPassRepositoryFactory.provideNewViaPassRepository(singletonCImpl.appModule, applicationContext()));
      via.rider.activities.ViaRiderBaseActivityMembersInjector.injectEventLogger(instance, singletonCImpl.getAnalyticsTracker());
    }

    private void injectBaseMap(via.rider.activities.BaseMapActivity instance) {
      injectBase(instance);
      via.rider.activities.BaseMapMembersInjector.injectGetPolygonsUseCase(instance, singletonCImpl.getPolygonsUseCase());
    }

    private void injectBasePaymentMethods(via.rider.activities.BasePaymentMethodsActivity instance) {
      injectBase(instance);
      via.rider.activities.BasePaymentMethodsMembersInjector.injectPaymentProvider(instance, paymentClientRegistry());
    }

    private void injectBaseSupport(via.rider.activities.support.BaseSupportActivity instance) {
      injectBase(instance);
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectSupportManager(instance, supportEmailProvider());
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectHeartbeat(instance, singletonCImpl.getHeartBeatRepository());
      via.rider.activities.support.BaseSupportActivity_MembersInjector.injectSupportPresenter(instance, supportEmailSender());
    }

    private void injectAddPaymentMethodOnSignup(via.rider.features.signup.AddPaymentMethodOnSignupActivity instance) {
      injectBase(instance);
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectLeanplumTracker(instance, singletonCImpl.getLeanplumContentUpdater());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectLoadUserDataUseCase(instance, loadLoggedInUserDataUseCase());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectAccountAndCityUseCase(instance, getAccountAndCityAfterSignupUseCase());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectPaymentClientRegistry(instance, paymentClientRegistry());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectConsentStatusRepository(instance, singletonCImpl.getRiderConsentStatusRepository());
      via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector.injectViaLocationProvider(instance, ViaLocationProvider2Factory.provideViaLocationProvider(singletonCImpl.appModule));
    }

    // Activity-level bindings.
    private android.content.Context applicationContext() {
      return dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
    }

    private androidx.fragment.app.FragmentActivity fragmentActivity() {
      return dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(activity);
    }

    private via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase showForceUpdateDialogUseCase() {
      return new via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase(singletonCImpl.forceUpdateDataSourceProvider.get(), singletonCImpl.deeplinkAvailability());
    }

    private via.rider.features.payments.providers.PaymentClientRegistry paymentClientRegistry() {
      com.braintreepayments.api.ClientTokenProvider clientTokenProvider = via.rider.features.payments.di.ClientTokenProviderFactory.provideClientTokenProvider(paymentsModule,
          via.rider.features.payments.di.BraintreeClientTokenProviderRequestedUseCaseFactory.provideBraintreeClientTokenProviderRequestedUseCase(paymentsModule, activity, singletonCImpl.paymentsRepositoryProvider.get(), singletonCImpl.accountDataManagerProvider.get()));
      return via.rider.features.payments.di.ModulePaymentProviderSetFactory.provideModulePaymentProviderSet(paymentsModule,
          via.rider.features.payments.di.BraintreePaymentClientProviderFactory.provideBraintreePaymentClientProvider(paymentsModule, activity, clientTokenProvider),
          via.rider.features.payments.di.AdyenPaymentClientFactory.provideAdyenPaymentClient(paymentsModule),
          via.rider.features.payments.di.ConnectPaymentClientFactory.provideConnectPaymentClient(paymentsModule),
          via.rider.features.payments.di.WebPaymentClientFactory.provideWebPaymentClient(paymentsModule, via.rider.features.payment_methods.PaymentCityRepositoryFactory.providePaymentCityRepository(singletonCImpl.paymentMethodsModule, singletonCImpl.getClientUtil(), singletonCImpl.getCityManager())),
          via.rider.features.payments.di.StripeV2PaymentClientFactory.provideStripeV2PaymentClient(paymentsModule, activity),
          via.rider.features.payments.di.CreditGuardPaymentClientFactory.provideCreditGuardPaymentClient(paymentsModule),
          via.rider.features.payments.di.GenericWalletPaymentClientFactory.provideGenericWalletPaymentClient(paymentsModule),
          via.rider.features.payments.di.InternalPaymentClientFactory.provideInternalPaymentClient(paymentsModule));
    }

    private via.rider.features.support.SupportEmailSender supportEmailSender() {
      return via.rider.features.support.di.SupportPresenterFactory.provideSupportPresenter(supportModule, activity, (ViaRiderApplication) dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), supportEmailProvider(), logArchiver());
    }

    private via.rider.features.support.SupportEmailProvider supportEmailProvider() {
      return via.rider.features.support.di.SupportRepositoryFactory.provideSupportRepository(supportModule, singletonCImpl.getLocalRiderConfigurationRepository());
    }

    private via.rider.features.support.LogArchiver logArchiver() {
      return via.rider.features.support.di.SupportApplicationFactory.provideSupportConfig(supportModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
    }

    private via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase() {
      return singletonCImpl.loadLoggedInUserDataUseCase();
    }

    private via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase() {
      return new via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase(singletonCImpl.getDataManager(), singletonCImpl.getCommonRepository());
    }

    private via.rider.features.common.use_case.MapCameraMover mapCameraMover() {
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

    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @java.lang.Override
    public ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @java.lang.Override
    public ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @java.lang.Override
    public ViewModelComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, androidx.lifecycle.SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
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
      for (Class<?> viewModelClass : providers(null).keySet()) {
        keys.put(viewModelClass, Boolean.TRUE);
      }
      return keys;
    }

    private static java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> providers(ViewModelComponentImpl c) {
      java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> map = new java.util.LinkedHashMap<>();
      map.put(via.rider.features.city.CityViewModel.class, () -> new via.rider.features.city.CityViewModel(c.singletonCImpl.getCityManager(), c.singletonCImpl.getRideRepository()));
      map.put(via.rider.viewmodel.InfoViewsViewModel.class, () -> new via.rider.viewmodel.InfoViewsViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.viewmodel.FloatingPinViewModel.class, () -> new via.rider.viewmodel.FloatingPinViewModel(c.application(), c.singletonCImpl.provideDrawerRouter(), c.tripStateMachine()));
      map.put(via.rider.viewmodel.TripGlobalViewModel.class, () -> new via.rider.viewmodel.TripGlobalViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository(), c.singletonCImpl.getMapMainDependencies()));
      map.put(via.rider.features.msp.viewmodel.MspSelectionViewModel.class, () -> new via.rider.features.msp.viewmodel.MspSelectionViewModel(c.singletonCImpl.loadManualSelectionPolygonListStateUseCaseProvider.get(), c.singletonCImpl.getMapActivityStateHolder(), c.tripStateMachine()));
      map.put(via.rider.components.pubtrans.PublicTransportTimetableViewModel.class, via.rider.components.pubtrans.PublicTransportTimetableViewModel::new);
      map.put(via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel.class, via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel::new);
      map.put(via.rider.features.ride_capping.view_model.RideCappingBannerViewModel.class, () -> new via.rider.features.ride_capping.view_model.RideCappingBannerViewModel(c.application(), c.singletonCImpl.rideCappingBannerStateProviderUseCaseProvider.get(), c.singletonCImpl.rideCappingBannerStateHandlerProvider.get(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel.class, () -> new via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel(c.singletonCImpl.provideDrawerRouter(), c.tripStateMachine(), c.singletonCImpl.getHeartBeatRepository()));
      map.put(via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel.class, () -> new via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel(c.application(), c.singletonCImpl.rideCappingServiceModelProviderUseCaseProvider.get()));
      map.put(via.rider.features.map.setonmap.SetOnMapViewModel.class, () -> new via.rider.features.map.setonmap.SetOnMapViewModel(c.tripStateMachine(), c.singletonCImpl.getMapActivityStateHolder()));
      map.put(via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel.class, () -> new via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel(c.application(), c.application().getResources(), c.singletonCImpl.getLocalFeatureToggleRepository(), c.singletonCImpl.getRepository()));
      map.put(via.rider.features.splash.SplashViewModel.class, () -> new via.rider.features.splash.SplashViewModel(c.singletonCImpl.getLoadSplashUseCase(), c.singletonCImpl.getCredentialsRepository()));
      map.put(via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel.class, () -> new via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel(via.rider.features.tutorial.di.TutorialRepositoryFactory.provideTutorialRepository(c.singletonCImpl.tutorialModule, c.application())));
      map.put(via.rider.features.poi.viewmodel.PoiViewModel.class, () -> new via.rider.features.poi.viewmodel.PoiViewModel(via.rider.features.poi.di.PoiCredentialsRepositoryFactory.providePoiRepository(c.singletonCImpl.poiModule, c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getSubServiceUseCase()), c.tripStateMachine(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getRoutePermittedUseCase()));
      map.put(via.rider.viewmodel.PrescheduleViewModel.class, () -> new via.rider.viewmodel.PrescheduleViewModel(c.application(), c.singletonCImpl.getProposalFlowsHandler(), c.singletonCImpl.prescheduleRepository.get(), c.singletonCImpl.getMapActivityController(), c.singletonCImpl.getGrowthBookFeatureToggleUseCase(), new via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter(), new via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter()));
      map.put(via.rider.viewmodel.AddressesViewModel.class, () -> new via.rider.viewmodel.AddressesViewModel(c.application(), c.mapCameraMover()));
      map.put(via.rider.features.intermodal.viewmodel.InterModalBannerViewModel.class, () -> new via.rider.features.intermodal.viewmodel.InterModalBannerViewModel(c.singletonCImpl.getHeartBeatRepository(), c.tripStateMachine(), c.singletonCImpl.provideDrawerRouter(), c.mapCameraMover()));
      map.put(via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel.class, () -> new via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel(via.rider.infra.exception.ExceptionHandlerWrapper.getInstance(), c.singletonCImpl.getDataManager(), via.rider.features.proposal.di.ProposalRepositoryFactory.provideProposalTermsAndConditionsRepository(c.singletonCImpl.proposalModule, c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getCityManager(), c.singletonCImpl.getClientUtil())));
      map.put(via.rider.features.history.list.presentation.HistoryListViewModel.class, () -> new via.rider.features.history.list.presentation.HistoryListViewModel(c.application(), via.rider.features.history.HistoryUseCaseFactory.create(c.rideHistoryRepositoryProvider, c.application(), c.singletonCImpl.rideHistoryApiProvider.get(), c.singletonCImpl.getCredentialsRepository(), c.singletonCImpl.getSubServiceRepository())));
      map.put(via.rider.viewmodel.ToolbarViewModel.class, () -> new via.rider.viewmodel.ToolbarViewModel(c.application(), c.singletonCImpl.getHeartBeatRepository()));
      return map;
    }

    private via.rider.features.common.use_case.MapCameraMover mapCameraMover() {
      return new via.rider.features.common.use_case.MapCameraMover(singletonCImpl.eventBusProvider.get(), singletonCImpl.getMapActivityController(), new via.rider.features.proposal.usecase.CameraBoundsUpdater());
    }

    private via.rider.statemachine.TripStateMachine tripStateMachine() {
      return TripStateMachineFactory.provideTripStateMachine(singletonCImpl.appModule);
    }

    private android.app.Application application() {
      return dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule);
    }

    @java.lang.Override
    public java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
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

    private androidx.fragment.app.Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @java.lang.Override
    public SplashComponentBase build() {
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
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @java.lang.Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.GetStartedFragment fragment) {
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.SplashFragment splashFragment) {
    }

    @java.lang.Override
    public void inject(via.rider.features.splash.legacy.OnboardingFragment fragment) {
      via.rider.features.splash.legacy.FragmentMembersInjector.injectSupportService(fragment, activityCImpl.supportEmailProvider());
      via.rider.features.splash.legacy.FragmentMembersInjector.injectGetStartedUseCase(fragment, new via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase(singletonCImpl.getLocalFeatureToggleRepository(), activityCImpl.supportEmailProvider(), new via.rider.features.splash.usecase.WaitForSplashToCompleteUseCase()));
    }

    @java.lang.Override
    public void inject(via.rider.fragments.NavigationDrawerFragment fragment) {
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

    private android.view.View view;

    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @java.lang.Override
    public ViewComponentBuilder view(android.view.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @java.lang.Override
    public FragmentComponentBase build() {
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
      via.rider.components.components.AddressBottomViewMembersInjector.injectUseCase(injectableAddressBottomView, activityCImpl.mapCameraMover());
    }

    @java.lang.Override
    public void injectProposalPrescheduling(via.rider.components.timepicker.ProposalPreschedulingView proposalPreschedulingView) {
    }

    @java.lang.Override
    public void inject(via.rider.features.common.drawer.DrawerContainer view) {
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
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @java.lang.Override
    public WorkerComponentBase build() {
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

    private android.app.Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @java.lang.Override
    public ServiceComponentBuilder service(android.app.Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @java.lang.Override
    public ServiceComponentBase build() {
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
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectCredentialsRepository(viaFirebaseMessagingService, singletonCImpl.getCredentialsRepository());
      via.rider.services.fcm.ViaFirebaseMessagingServiceMembersInjector.injectGson(viaFirebaseMessagingService, singletonCImpl.gsonProvider.get());
    }
  }
}
