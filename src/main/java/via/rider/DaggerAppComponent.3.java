/*
 * Wires the rider app's dependency graph in the shape Dagger and Hilt expect. Two builders each
 * collect one Android object, a Service or a Fragment, reject null, and refuse to build until it
 * is set; they then create a child component tied to the shared application-level component.
 * SingletonComponentImpl keeps the three module instances it is constructed with, plus one
 * Provider field per dependency type. SwitchingProvider turns an integer id into a single
 * construction expression. Each expression fetches its inputs through static accessors on the
 * component, and many of those call get() on another provider, so asking for one object can build
 * a whole chain of others first.
 */
package via.rider;

import android.app.Service;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import via.rider.account.AccountApiFactory;
import via.rider.account.AccountDataManagerFactory;
import via.rider.account.AccountManagerFactory;
import via.rider.account.AccountModule;
import via.rider.account.DeleteAccountRepositoryFactory;
import via.rider.account.LogOutUseCaseFactory;
import via.rider.account.data_manager.AccountDataCache;
import via.rider.account.network.AccountApi;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.AnalyticsStarter;
import via.rider.analytics.BookingAnalyticsManager;
import via.rider.analytics.ProvideConsentManagerFactory;
import via.rider.analytics.leanplum.LeanplumAppRating;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.leanplum.LeanplumInitializer;
import via.rider.analytics.leanplum.LeanplumIsValidUserUseCase;
import via.rider.analytics.leanplum.ValidatedLeanplumInbox;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.background.manager.BackgroundManager;
import via.rider.common.analytics.RideStartTimeValidator;
import via.rider.controllers.FlagState;
import via.rider.features.authentication.AuthenticationBridge;
import via.rider.features.booking_flow.di.BookingFlowDetailsUseCaseFactory;
import via.rider.features.booking_flow.di.BookingScheduleRideSelectViewModelDelegateFactory;
import via.rider.features.booking_flow.mapper.WeekDaysMapper;
import via.rider.features.booking_flow.usecases.ResetBookingFlowSelectionsOnSubserviceChangeUseCase;
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.features.common.accessibility.di.AccessibilityHelperModule;
import via.rider.features.common.accessibility.di.AccessibilityVisibilityHelperFactory;
import via.rider.features.common.drawer.di.DrawerRouterFactory;
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase;
import via.rider.features.deeplinks.data_source.DeepLinkDataSource;
import via.rider.features.extra_passengers.di.module.ExtraPassengersModule;
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperRepositoryFactory;
import via.rider.features.flexity_reader.RefreshFlexityReaderConfigWorker;
import via.rider.features.force_update.di.ForceUpdateRepositoryFactory;
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase;
import via.rider.features.force_update.use_case.ForceUpdateUseCase;
import via.rider.features.force_update.use_case.GetForceUpdateStateUseCase;
import via.rider.features.force_update.use_case.MarkRecommendedForceUpdateViewedUseCase;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.heartbeat.HeartBeatState;
import via.rider.features.heartbeat.mapper.HeartbeatInfoMapper;
import via.rider.features.home_search_screen.usecase.data_sources.HomeSearchDataSource;
import via.rider.features.im_late.mapper.ImLateMapper;
import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController;
import via.rider.features.map.main.LatLngStateHolder;
import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.ride_capping.repository.RideCappingRepository;
import via.rider.features.ride_capping.usecase.RideCappingUseCase;
import via.rider.features.service_area.module.LocalPolygonsRepositoryFactory;
import via.rider.features.service_area.module.PolygonsCacheDataSourceFactory;
import via.rider.features.service_area.module.PolygonsRepositoryFactory;
import via.rider.features.service_area.module.ServiceAreaRepositoryFactory;
import via.rider.features.service_area.repo.ServiceAreaRepository;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.repo.polygons.PolygonsCacheDataSource;
import via.rider.features.service_area.repo.polygons.PolygonsRepository;
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase;
import via.rider.features.splash.usecase.workers.GetAccountWorker;
import via.rider.features.splash.usecase.workers.GetCityWorker;
import via.rider.features.splash.usecase.workers.GetFeatureTogglesWorker;
import via.rider.features.splash.usecase.workers.GetPoiTypesWorker;
import via.rider.features.splash.usecase.workers.GetPolygonsWorker;
import via.rider.features.splash.usecase.workers.GetRiderConfigurationWorker;
import via.rider.features.subservices.module.SubServiceLocalRepositoryFactory;
import via.rider.features.subservices.module.SubServiceMapperFactory;
import via.rider.features.subservices.module.SubServiceRepositoryProvider;
import via.rider.features.subservices.repository.SubServiceDataSource;
import via.rider.features.timeslots.di.TimeslotsPrescheduleRepositoryFactory;
import via.rider.features.van_route.VanRouteUseCase;
import via.rider.features.zoom_button.ZoomButtonController;
import via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler;
import via.rider.managers.ApiCallManager;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.NotesRepository;
import via.rider.repository.PrescheduleRepository;
import via.rider.repository.RideInfoRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;
import via.rider.services.fcm.SendFcmTokenWorker;
import via.rider.viewmodel.mapactivity.MapStateHolder;
import via.rider.viewmodel.mapactivity.MapStateRepository;

/**
 * Outer holder for the nested builder and component classes. Nothing here is public, so the graph
 * is reached through the types these classes implement or extend, such as ServiceComponentBase,
 * SplashComponentBase and ApplicationComponentBase.
 */
public final class DaggerAppComponent {
  /**
   * A builder that is used once per Service. Call service() first and build() second. Calling
   * build() without a service set throws before any injector exists.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    /**
     * The parent component. Each ServiceInjector this builder makes receives it, so services
     * resolve their dependencies from the same application-level graph.
     */
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Stays null until service() runs. build() relies on that null to detect a missing call.
     */
    private Service service;

    /**
     * Private constructor, so only code inside DaggerAppComponent can create this builder. That
     * code supplies the parent component.
     */
    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
      }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull throws NullPointerException right away for a null service. The failure
      // surfaces where the bad value is passed in, not later inside build().
      this.service = Preconditions.checkNotNull(service);
      // Returns this so that service(...).build() can be written as one chain.
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // checkBuilderRequirement throws IllegalStateException when service() was never called. The
      // message names Service, which points at the missing setter.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each build() call makes a new ServiceInjector. The builder keeps its service afterwards,
      // so a second build() gives a second injector for the same Service.
      return new ServiceInjector(singletonCImpl, service);
    }
  }

  /**
   * Same pattern as the service builder, one level deeper. It carries the singleton,
   * activity-retained and activity components, so a fragment can reach bindings from all three
   * scopes.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private Fragment fragment;

    /**
     * The three ancestor components come from the code that creates this builder. They are stored
     * as they arrive and passed unchanged to FragmentComponentImpl.
     */
    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment fails here with NullPointerException rather than in build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SplashComponentBase build() {
      // Throws IllegalStateException if fragment() was skipped, so a FragmentComponentImpl is
      // never built without its fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The return type is SplashComponentBase while the object is a FragmentComponentImpl.
      // Callers see only the base type's members.
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Application-level component. It holds one Provider field per dependency type plus the three
   * module objects given to its constructor. Its nested SwitchingProvider reads the component to
   * find the inputs for each binding.
   */
  private static final class SingletonComponentImpl extends ApplicationComponentBase {
    /**
     * The Provider fields are typed by what they supply. A field is read through its Provider, so
     * each read goes through that Provider's get() logic.
     */
    private Provider<MapStateHolder> mapStateHolderProvider;

    private Provider<MapStateRepository> mapStateRepositoryProvider;

    private Provider<RideCappingRepository> rideCappingRepositoryProvider;

    private Provider<RideCappingUseCase> rideCappingUseCaseProvider;

    private Provider<LeanplumContentUpdater> leanplumContentUpdaterProvider;

    private Provider<AddressHistoryRepository> addressHistoryRepositoryProvider;

    private Provider<GetPoiTypesForSplashUseCase> getPoiTypesForSplashUseCaseProvider;

    private Provider<ResetBookingFlowSelectionsOnSubserviceChangeUseCase> resetBookingFlowSelectionsOnSubserviceChangeUseCaseProvider;

    private Provider<LeanplumAppRating> leanplumAppRatingProvider;

    private Provider<PrescheduleRepository> prescheduleRepositoryProvider;

    private Provider<LeanplumInitializer> leanplumInitializerProvider;

    private Provider<RideRepository> rideRepositoryProvider;

    private Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;

    private Provider<CancelReasonsEnabledUseCase> cancelReasonsEnabledUseCaseProvider;

    private Provider<SubServiceDataSource> subServiceDataSourceProvider;

    private Provider<ImLateMapper> imLateMapperProvider;

    private Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

    private Provider<RideProposalRepository> rideProposalRepositoryProvider;

    private Provider<VanRouteUseCase> vanRouteUseCaseProvider;

    private Provider<TripDetailsRemoteViewController> tripDetailsRemoteViewControllerProvider;

    /**
     * Four Provider<String> fields exist: app info, platform, client and util. Their type cannot
     * tell them apart, so the field picks the string, and swapping two of them would pass the
     * wrong text without any compile error.
     */
    private Provider<String> appInfoStringProvider;

    private Provider<RideInfoRepository> rideInfoRepositoryProvider;

    private Provider<String> platformStringProvider;

    private Provider<String> clientStringProvider;

    private Provider<String> utilStringProvider;

    private Provider<PolygonsCacheDataSource> polygonsCacheDataSourceProvider;

    private Provider<LocalPolygonsRepository> localPolygonsRepositoryProvider;

    private Provider<NewViaPassRepository> newViaPassRepositoryProvider;

    private Provider<HeadersInterceptorAnalyticsHandler> headersInterceptorAnalyticsHandlerProvider;

    private Provider<LatLngStateHolder> latLngStateHolderProvider;

    private Provider<NotesRepository> notesRepositoryProvider;

    private Provider<AuthenticationBridge> authenticationBridgeProvider;

    private Provider<DeepLinkDataSource> deepLinkDataSourceProvider;

    private Provider<ForceUpdateUseCase> forceUpdateUseCaseProvider;

    private Provider<HeartBeatState> heartBeatStateProvider;

    private Provider<BookingAnalyticsManager> bookingAnalyticsManagerProvider;

    private Provider<BackgroundManager> backgroundManagerProvider;

    private Provider<ServiceAreaRepository> serviceAreaRepositoryProvider;

    private Provider<ZoomButtonController> zoomButtonControllerProvider;

    private Provider<ApiCallManager> apiCallManagerProvider;

    private Provider<PolygonsRepository> polygonsRepositoryProvider;

    private Provider<MultiLegRepository> multiLegRepositoryProvider;

    private Provider<IsInLogoutFlowRepository> isInLogoutFlowRepositoryProvider;

    private Provider<AccountApi> accountApiProvider;

    private Provider<HomeSearchDataSource> homeSearchDataSourceProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<AccountDataCache> accountDataCacheProvider;

    private Provider<NavDrawerManager> navDrawerManagerProvider;

    /**
     * The three module fields are final and set only in the constructor. They live as long as the
     * component and are shared by every binding that reads them.
     */
    private final AccountModule accountModule;

    private final AccessibilityHelperModule accessibilityModule;

    private final ExtraPassengersModule extraPassengersModule;

    /**
     * Stores the modules exactly as given, with no null check in this constructor. A null module
     * would fail only when a binding that uses it is first built.
     */
    private SingletonComponentImpl(AccountModule accountModuleParam,
        AccessibilityHelperModule accessibilityModuleParam,
        ExtraPassengersModule extraPassengersModuleParam) {
      this.accountModule = accountModuleParam;
      this.accessibilityModule = accessibilityModuleParam;
      this.extraPassengersModule = extraPassengersModuleParam;
    }

    /**
     * A single Provider class serves every binding in the switch below; the providerId picks which
     * one. One class with an id replaces one class per binding, but the id must match the case
     * meant.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * The component that each case reads its dependencies from. It is fixed at construction and
       * never replaced.
       */
      private final SingletonComponentImpl applicationComponent;

      /**
       * Chooses the case in createInstance. Only 0 through 99 have a case; any other value fails
       * when get() is called, not when the provider is built.
       */
      private final int providerId;

      private SwitchingProvider(SingletonComponentImpl applicationComponent, int providerId) {
        this.applicationComponent = applicationComponent;
        this.providerId = providerId;
      }

      @Override
      public T get() {
        // No caching happens here, so every get() runs the case again. In the cases that call new
        // directly, each call returns a fresh object; any sharing must come from the caller or
        // from the factory a case calls.
        return createInstance();
      }

      // Builds the dependency that belongs to this provider's id.
      private T createInstance() {
        // Java evaluates arguments left to right, so in each case the .get() calls run, and build
        // their objects, in the order they are written, before the outer constructor or factory
        // runs.
        switch (providerId) {
          case 0:
          // The mParticle manager and analytics use case are passed without .get(), so their
          // accessors return the objects themselves. The application instance comes from the
          // component.
          return (T) new AnalyticsStarter(getViaRiderApplication(applicationComponent), getAnalyticsUseCase(applicationComponent), getMParticleManager(applicationComponent));

          case 1:
          // The final argument calls .get() on the mParticle attributes use case provider.
          // Building the credentials repository therefore first builds that use case and, through
          // it, whatever city and account objects that use case needs.
          return (T) CredentialsRepositoryFactory.provideCredentialsRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getUpdateMParticleUserAttributesUseCase(applicationComponent).get());

          case 2:
          // Needs both the city manager and the account data manager built before it. A failure
          // while building either one stops this case too.
          return (T) new UpdateMParticleUserAttributesUseCase(dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getCityManager(applicationComponent).get(), getAccountDataManager(applicationComponent).get());

          case 3:
          // Built from the city cache, which is resolved first through its provider.
          return (T) CityFactory.provideCity(getLocationModule(applicationComponent), getCityCache(applicationComponent).get());

          case 4:
          // The splash cache combines shared preferences and a Gson instance. Both are resolved
          // through providers before the factory runs.
          return (T) SplashCacheFactory.provideSplashCache(getLocationModule(applicationComponent), getSharedPreferencesProvider(applicationComponent).get(), getGson(applicationComponent).get(), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 5:
          return (T) ContextSharedPreferencesFactory.provideSharedPreferences(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 6:
          // Needs only the location module. Whether callers get one Gson or many depends on how
          // the provider behind getGson is held, because this case makes no attempt to reuse one.
          return (T) GsonFactory.provideGson(getLocationModule(applicationComponent));

          case 7:
          // AccountDataManager is built from the account module together with the city manager and
          // device info. Cases such as 2, 56, 71 and 76 ask for it again through
          // getAccountDataManager.
          return (T) AccountDataManagerFactory.provideAccountDataManager(getAccountModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getCityManager(applicationComponent).get(), getDeviceInfo(applicationComponent).get());

          case 8:
          return (T) UtilProviderFactory.provideUtil(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 9:
          return (T) EventBusFactory.provideEventBus(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 10:
          // The content updater and the initializer in case 12 both take the valid-user use case.
          // Building either one resolves that use case, and with it the credentials repository it
          // depends on.
          return (T) new LeanplumContentUpdater(getLeanplumIsValidUserUseCase(applicationComponent).get());

          case 11:
          // The valid-user use case's only input is the credentials repository, obtained with
          // .get().
          return (T) new LeanplumIsValidUserUseCase(getCredentialsRepository(applicationComponent).get());

          case 12:
          // Needs three inputs in this order: the application, the valid-user use case and the
          // app-rating helper. The last two are resolved through providers.
          return (T) new LeanplumInitializer(getViaRiderApplication(applicationComponent), getLeanplumIsValidUserUseCase(applicationComponent).get(), getLeanplumAppRatingProvider(applicationComponent).get());

          case 13:
          return (T) new LeanplumAppRating(getMParticleManager(applicationComponent));

          case 14:
          return (T) LocalConfigurationRepositoryFactory.provideLocalConfigurationRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.d.a(getHiltActivityModule(applicationComponent)));

          case 15:
          // Unlike most cases, this one calls an instance method, provideSplashCacheUseCase(), on
          // the component instead of a static accessor. Any state held by the component is
          // therefore reachable from this binding.
          return (T) LocalFeatureToggleRepositoryFactory.provideLocalFeatureToggleRepository(getLocationModule(applicationComponent), applicationComponent.provideSplashCacheUseCase());

          case 16:
          // Cases 16 through 20 each produce a String. They are told apart only by the factory
          // called, which ties each to one of the String provider fields.
          return (T) AppInfoStringFactory.provideAppInfoString(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 17:
          return (T) PlatformStringFactory.providePlatformString(getLocationModule(applicationComponent));

          case 18:
          return (T) ClientStringFactory.provideClientString(getLocationModule(applicationComponent));

          case 19:
          // The util string is derived from device info, so device info is resolved first.
          return (T) UtilStringFactory.provideUtilString(getLocationModule(applicationComponent), getDeviceInfo(applicationComponent).get());

          case 20:
          return (T) ContextStringFactory.provideContextString(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 21:
          return (T) HeadersInterceptorAnalyticsHandlerFactory.provideHeadersInterceptorAnalyticsHandler(getLocationModule(applicationComponent));

          case 22:
          // Authentication takes a string from getAuthenticationString(...).get(), so that string
          // is built before the authentication object.
          return (T) AuthenticationFactory.provideAuthentication(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getAuthenticationString(applicationComponent).get());

          case 23:
          return (T) DebugSettingsStringFactory.provideDebugSettingsString(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getDevSettingsRepository(applicationComponent).get());

          case 24:
          return (T) DebugSettingsRepositoryFactory.provideDebugSettingsRepository(getSessionModule(applicationComponent));

          case 25:
          // A fresh HeartbeatInfoMapper is created inline on every call, not injected. The other
          // six inputs are account data, a heartbeat provider, the background manager, the
          // location provider and the heartbeat API, each resolved through get().
          return (T) HeartBeatFactory.provideHeartBeat(getLocationModule(applicationComponent), getAccountDataManager(applicationComponent).get(), getHeartbeatProvider(applicationComponent).get(), getBackgroundManager(applicationComponent).get(), getViaLocationProvider(applicationComponent).get(), new HeartbeatInfoMapper(), getHeartBeatApiProvider(applicationComponent).get());

          case 26:
          // The heartbeat service wraps the heartbeat manager, which case 27 builds from the
          // location module alone.
          return (T) HeartBeatServiceFactory.provideHeartBeatService(getLocationModule(applicationComponent), getHeartBeatManager(applicationComponent).get());

          case 27:
          return (T) HeartBeatManagerFactory.provideHeartBeatManager(getLocationModule(applicationComponent));

          case 28:
          return (T) BackgroundManagerFactory.provideBackgroundManager(getLocationModule(applicationComponent));

          case 29:
          return (T) ViaLocationProviderFactory.provideViaLocationProvider(getLocationModule(applicationComponent));

          case 30:
          // The heartbeat API is created from Retrofit. Cases 45, 53, 83 and 95 follow the same
          // pattern, so each of those APIs shares whatever Retrofit instance the provider behind
          // getRetrofit supplies.
          return (T) HeartBeatApiFactory.provideHeartBeatApi(getAppModule(applicationComponent), getRetrofit(applicationComponent).get());

          case 31:
          // Retrofit needs the OkHttp client, an ObjectMapper and the API call manager. The
          // ObjectMapper is created inline through ObjectMapperFactory on every call instead of
          // through a provider, so it is not the Jackson mapper bound in case 44.
          return (T) RetrofitFactory.provideRetrofit(getAppModule(applicationComponent), getOkHttpClient(applicationComponent).get(), ObjectMapperFactory.provideObjectMapper(getAppModule(applicationComponent)), getApiCallManager(applicationComponent).get());

          case 32:
          // The OkHttp client takes four interceptors: frontend, who-am-I post, security headers
          // and new error. They are passed without .get(), and their order here matches the
          // factory's parameter order.
          return (T) OkHttpClientFactory.provideOkHttpClient(getAppModule(applicationComponent), getFrontendInterceptor(applicationComponent), getWhoAmIPostInterceptor(applicationComponent), getSecurityHeadersInterceptor(applicationComponent), getNewErrorInterceptor(applicationComponent));

          case 33:
          return (T) ContextManagerFactory.provideContextManager(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 34:
          return (T) IsInLogoutFlowRepositoryFactory.provideIsInLogoutFlowRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 35:
          // Cases 35 to 40 each return an anonymous WorkerAssistedFactory for one splash worker.
          // Those workers need only the Context and WorkerParameters that WorkManager passes to
          // create(), so nothing is injected into them.
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetAccountWorker create(Context context, WorkerParameters workerParams) {
              return new GetAccountWorker(context, workerParams);
            }
          };

          case 36:
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetCityWorker create(Context context, WorkerParameters workerParams) {
              return new GetCityWorker(context, workerParams);
            }
          };

          case 37:
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetFeatureTogglesWorker create(Context context, WorkerParameters workerParams) {
              return new GetFeatureTogglesWorker(context, workerParams);
            }
          };

          case 38:
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetPoiTypesWorker create(Context context, WorkerParameters workerParams) {
              return new GetPoiTypesWorker(context, workerParams);
            }
          };

          case 39:
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetPolygonsWorker create(Context context, WorkerParameters workerParams) {
              return new GetPolygonsWorker(context, workerParams);
            }
          };

          case 40:
          return (T) new WorkerAssistedFactory() {
            @Override
            public GetRiderConfigurationWorker create(Context context, WorkerParameters workerParams) {
              return new GetRiderConfigurationWorker(context, workerParams);
            }
          };

          case 41:
          return (T) new WorkerAssistedFactory() {
            @Override
            public RefreshFlexityReaderConfigWorker create(Context context, WorkerParameters workerParams) {
              // This worker's repository and force-update check are looked up inside create().
              // They are therefore resolved each time a worker is made, not once when the factory
              // is built.
              return new RefreshFlexityReaderConfigWorker(context, workerParams, getFlexityReaderConfigRepository(getComponent(SwitchingProvider.this)).get(), getForceUpdateCheckUseCase(getComponent(SwitchingProvider.this)).get());
            }
          };

          case 42:
          // The flexity reader config repository combines its own preferences, the Jackson
          // ObjectMapper and the flexity reader API. Cases 47, 56 and 76 ask for it again.
          return (T) FlexityReaderConfigRepositoryFactory.provideFlexityReaderConfigRepository(getLocationModule(applicationComponent), getFlexityReaderPreferences(applicationComponent).get(), getObjectMapper(applicationComponent).get(), getFlexityReaderApi(applicationComponent).get());

          case 43:
          // Both this case and cases 55 and 72 read getSharedPreferencesManager without .get().
          // Each case then asks the manager for a different preferences object.
          return (T) SharedPreferencesFromWrapperFactory.provideSharedPreferencesFromWrapper(getLocationModule(applicationComponent), getSharedPreferencesManager(applicationComponent));

          case 44:
          return (T) JacksonObjectMapperFactory.provideObjectMapper(getLocationModule(applicationComponent));

          case 45:
          return (T) FlexityReaderApiFactory.provideFlexityReaderApi(getAppModule(applicationComponent), getRetrofit(applicationComponent).get());

          case 46:
          // The force-update check brings together the state use case and the dialog use case,
          // both through get(), and a state mapper passed directly.
          return (T) new ForceUpdateCheckUseCase(getForceUpdateStateUseCase(applicationComponent).get(), getShowForceUpdateDialogUseCase(applicationComponent).get(), getForceUpdateStateMapper(applicationComponent));

          case 47:
          // Force-update state comes from three sources: the flexity reader config, the
          // recommended-version store and a default app version.
          return (T) new GetForceUpdateStateUseCase(getFlexityReaderConfigRepository(applicationComponent).get(), getRecommendedVersionStore(applicationComponent).get(), getDefaultAppVersion(applicationComponent).get());

          case 48:
          // Unlike its neighbours, this binding uses a create(...) factory. It takes a
          // dependencies object and the application instead of a module.
          return (T) ForceUpdateRepositoryFactory.create(getForceUpdateDependencies(applicationComponent), getViaRiderApplication(applicationComponent));

          case 49:
          return (T) AppVersionStringFactory.provideAppVersionString(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 50:
          // Built with new and no arguments, so each get() returns a fresh object. Cases 46 and 51
          // see the same dialog use case only if the provider behind
          // getShowForceUpdateDialogUseCase keeps its result.
          return (T) new ShowForceUpdateDialogUseCase();

          case 51:
          // Needs both the recommended-version store and the dialog use case, which case 46 and
          // case 47 also use.
          return (T) new MarkRecommendedForceUpdateViewedUseCase(getRecommendedVersionStore(applicationComponent).get(), getShowForceUpdateDialogUseCase(applicationComponent).get());

          case 52:
          return (T) new WorkerAssistedFactory() {
            @Override
            public SendFcmTokenWorker create(Context context, WorkerParameters workerParams) {
              // Like case 41, the token API and FCM service cache are fetched when create() runs,
              // so every SendFcmTokenWorker gets its dependencies at creation time.
              return new SendFcmTokenWorker(context, workerParams, getFcmTokenApi(getComponent(SwitchingProvider.this)).get(), getFcmServiceCache(getComponent(SwitchingProvider.this)).get());
            }
          };

          case 53:
          return (T) FcmTokenApiFactory.provideFcmTokenApi(getAppModule(applicationComponent), getRetrofit(applicationComponent).get());

          case 54:
          // The FCM service cache stores data through shared preferences and Gson, both resolved
          // before the factory runs.
          return (T) FcmServiceFactory.provideFcmService(getLocationModule(applicationComponent), getSharedPreferences(applicationComponent).get(), getGson(applicationComponent).get());

          case 55:
          return (T) SharedPreferencesFactory.provideSharedPreferences(getLocationModule(applicationComponent), getSharedPreferencesManager(applicationComponent));

          case 56:
          // SubServiceMapperFactory.provideMapper is called inline, so each repository built here
          // gets its own mapper. The local cache, account data and flexity config come through
          // providers.
          return (T) SubServiceRepositoryProvider.provideSubServiceRepository(getSubServicesModule(applicationComponent), getSubServiceLocalCache(applicationComponent).get(), getAccountDataManager(applicationComponent).get(), getFlexityReaderConfigRepository(applicationComponent).get(), SubServiceMapperFactory.provideMapper(getSubServicesModule(applicationComponent)));

          case 57:
          return (T) SubServiceLocalRepositoryFactory.provideLocalRepository(getSubServicesModule(applicationComponent));

          case 58:
          // The map activity view model is built from the map state holder, resolved with get().
          return (T) MapActivityViewModelFactory.provideMapActivityViewModel(getLocationModule(applicationComponent), getMapStateHolder(applicationComponent).get());

          case 59:
          return (T) MapActivityDependenciesFactory.provideMapActivityDependencies(getLocationModule(applicationComponent));

          case 60:
          return (T) PlusOneTypeRepositoryFactory.providePlusOneTypeRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 61:
          // Credentials repository, city manager and device info make up a shared input set here
          // and in cases 64, 91 and 99. A change to any of the three affects all of these
          // bindings.
          return (T) CommonRepositoryFactory.provideCommonRepository(getLocationModule(applicationComponent), getCredentialsRepository(applicationComponent).get(), getCityManager(applicationComponent).get(), getDeviceInfo(applicationComponent).get());

          case 62:
          return (T) ShareConfigurationRepositoryFactory.provideShareConfigurationRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 63:
          return (T) AddressHistoryRepositoryFactory.provideAddressHistoryRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 64:
          return (T) PrescheduleRepositoryFactory.providePrescheduleRepository(getLocationModule(applicationComponent), getCredentialsRepository(applicationComponent).get(), getCityManager(applicationComponent).get(), getDeviceInfo(applicationComponent).get());

          case 65:
          return (T) RideRepositoryFactory.provideRideRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 66:
          // The cancellation use case depends only on the local rider configuration repository.
          return (T) CancellationUseCaseFactory.provideCancellationUseCase(getLocationModule(applicationComponent), getLocalRiderConfigurationRepository(applicationComponent).get());

          case 67:
          return (T) RideProposalRepositoryFactory.provideRideProposalRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 68:
          return (T) RideInfoRepositoryFactory.provideRideInfoRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 69:
          // Driver-search state is built on the ride info repository from case 68's kind of
          // binding, resolved through getRideInfoRepository.
          return (T) SearchingForDriverUseCaseFactory.provideSearchingForDriverUseCase(getLocationModule(applicationComponent), getRideInfoRepository(applicationComponent).get());

          case 70:
          // The local polygons repository is built from the polygons cache data source. Case 71
          // builds that source from service-area preferences, Gson, the sub-service repository and
          // account data.
          return (T) LocalPolygonsRepositoryFactory.provideLocalPolygonsRepository(getServiceAreaModule(applicationComponent), getPolygonsCacheDataSource(applicationComponent).get());

          case 71:
          return (T) PolygonsCacheDataSourceFactory.providePolygonsCacheDataSource(getServiceAreaModule(applicationComponent), getServiceAreaPreferences(applicationComponent).get(), getGson(applicationComponent).get(), getSubServiceRepository(applicationComponent).get(), getAccountDataManager(applicationComponent).get());

          case 72:
          return (T) ServiceAreaPreferencesFactory.provideSharedPreferences(getLocationModule(applicationComponent), getSharedPreferencesManager(applicationComponent));

          case 73:
          // Cases 73 and 74 call no-argument constructors. Each get() makes a new, empty holder
          // unless the caller keeps one.
          return (T) new FlagState();

          case 74:
          return (T) new LatLngStateHolder();

          case 75:
          return (T) NotesRepositoryFactory.provideNotesRepository(getLocationModule(applicationComponent));

          case 76:
          // AnalyticsLogFactory's constructor takes fifteen arguments in a fixed order. Managers,
          // the ride schedule repository and a RideStartTimeValidator are created inline on every
          // call. Passengers-and-luggage analytics is passed without .get().
          return (T) new AnalyticsLogFactory(getViaRiderApplication(applicationComponent), getCredentialsRepository(applicationComponent).get(), getAnalyticsRepository(applicationComponent).get(), getTripStateMachine(applicationComponent).get(), getCityManager(applicationComponent).get(), getLocalRiderConfigurationRepository(applicationComponent).get(), getAccountDataManager(applicationComponent).get(), ManagersFactory.provideManagers(getLocationModule(applicationComponent)), getMapStateRepository(applicationComponent).get(), getFlexityReaderConfigRepository(applicationComponent).get(), getBookingAnalyticsManager(applicationComponent).get(), getHeartbeatProvider(applicationComponent).get(), getPassengersAndLuggageAnalytics(applicationComponent), RideScheduleRepositoryFactory.provideRideScheduleRepository(getLocationModule(applicationComponent)), new RideStartTimeValidator());

          case 77:
          return (T) AnalyticsRepositoryFactory.provideAnalyticsRepository(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 78:
          return (T) TripStateMachineFactory.provideTripStateMachine(getLocationModule(applicationComponent));

          case 79:
          // The booking analytics manager wraps a builder object that the factory supplies from
          // the location module.
          return (T) new BookingAnalyticsManager(BookingAnalyticsManagerFactory.provideBookingAnalyticsManagerBuilder(getLocationModule(applicationComponent)));

          case 80:
          // Each .get() runs when this case runs, so building the logout use case builds the
          // polygon stores, heartbeat provider, FCM cache and API, account API, logout-flow
          // repository, account cache, map state holder and consent manager, even if logout never
          // happens.
          return (T) LogOutUseCaseFactory.provideLogOutUseCase(getAccountModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getLocalPolygonsRepository(applicationComponent).get(), getPolygonsRepository(applicationComponent).get(), applicationComponent.getRiderConsentStatusRepository(), getHeartbeatProvider(applicationComponent).get(), getFcmServiceCache(applicationComponent).get(), getFcmTokenApi(applicationComponent).get(), getAccountApi(applicationComponent).get(), getIsInLogoutFlowRepository(applicationComponent).get(), getAccountDataCache(applicationComponent).get(), getMapStateHolder(applicationComponent).get(), getConsentManagerProvider(applicationComponent).get(), getLiveActivityUseCase(applicationComponent));

          case 81:
          // The polygons repository is built from the service-area repository. Case 82 builds that
          // from the same service-area preferences and Gson used by case 71.
          return (T) PolygonsRepositoryFactory.providePolygonsRepository(getServiceAreaModule(applicationComponent), getServiceAreaRepositoryProvider(applicationComponent).get());

          case 82:
          return (T) ServiceAreaRepositoryFactory.provideServiceAreaRepository(getServiceAreaModule(applicationComponent), getServiceAreaPreferences(applicationComponent).get(), getGson(applicationComponent).get());

          case 83:
          return (T) AccountApiFactory.provideAccountApi(getAccountModule(applicationComponent), getRetrofit(applicationComponent).get());

          case 84:
          return (T) AccountManagerFactory.provideAccountManager(getAccountModule(applicationComponent));

          case 85:
          // The consent manager needs the analytics module, the application and the account data
          // manager.
          return (T) ProvideConsentManagerFactory.provideConsentManager(getAnalyticsModule(applicationComponent), getViaRiderApplication(applicationComponent), getAccountDataManager(applicationComponent).get());

          case 86:
          return (T) new ValidatedLeanplumInbox(getLeanplumIsValidUserUseCase(applicationComponent).get());

          case 87:
          // Cases 87 and 88 have the same call shape and differ only in the factory class, so each
          // returns its own analytics object.
          return (T) CommonAnalyticsFactory.provideAnalytics(getLocationModule(applicationComponent));

          case 88:
          return (T) AnalyticsFactory.provideAnalytics(getLocationModule(applicationComponent));

          case 89:
          // The accessibility visibility helper needs app resources, passed directly, and the
          // drawer router from case 90, resolved with get().
          return (T) AccessibilityVisibilityHelperFactory.create(getAccessibilityModule(applicationComponent), getResources(applicationComponent), getDrawerRouter(applicationComponent).get());

          case 90:
          return (T) DrawerRouterFactory.create(getDrawerModule(applicationComponent));

          case 91:
          // A prescheduling timeslots repository is created inline through its own factory and
          // passed as the last argument, alongside credentials and device info.
          return (T) TimeslotsPrescheduleRepositoryFactory.providePrescheduleTimeslots(getTimeslotsModule(applicationComponent), getCredentialsRepository(applicationComponent).get(), getDeviceInfo(applicationComponent).get(), PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(getLocationModule(applicationComponent)));

          case 92:
          // The ride schedule repository and managers are created inline on every call. The
          // booking flow actions, the passenger selection delegate and the schedule-ride delegate
          // come through providers.
          return (T) ProposalFlowHelperRepositoryFactory.create(getExtraPassengersModule(applicationComponent), RideScheduleRepositoryFactory.provideRideScheduleRepository(getLocationModule(applicationComponent)), ManagersFactory.provideManagers(getLocationModule(applicationComponent)), getBookingFlowActions(applicationComponent).get(), getPassengerAndLuggageSelectionDelegate(applicationComponent).get(), getBookingScheduleRideSelectViewModelDelegate(applicationComponent).get());

          case 93:
          // Booking flow details come from feature toggles, notes and map state, plus component
          // details passed directly.
          return (T) BookingFlowDetailsUseCaseFactory.create(getBookingFlowModule(applicationComponent), getLocalFeatureToggleRepository(applicationComponent).get(), getComponentDetails(applicationComponent), getNotesRepository(applicationComponent).get(), getMapStateRepository(applicationComponent).get());

          case 94:
          // Mixes three lookup styles: provider .get() for the toggles and the analytics log
          // factory, a direct accessor for the use case, and an instance method on the component
          // for the passengers-and-luggage repository.
          return (T) PassengersAndLuggageFactory.providePassengersAndLuggage(getLocationModule(applicationComponent), getLocalFeatureToggleRepository(applicationComponent).get(), getPassengersAndLuggageUseCase(applicationComponent), applicationComponent.getPassengersAndLuggageRepository(), getAnalyticsLogFactory(applicationComponent).get());

          case 95:
          return (T) PassengersAndLuggageApiFactory.providePassengersAndLuggageApi(getAppModule(applicationComponent), getRetrofit(applicationComponent).get());

          case 96:
          // A new WeekDaysMapper is created per call. Its other inputs are the preschedule
          // repository, feature toggles, the TalkBack use case and a work-days use case passed
          // directly.
          return (T) BookingScheduleRideSelectViewModelDelegateFactory.create(getBookingFlowModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)), getPrescheduleRepository(applicationComponent).get(), getLocalFeatureToggleRepository(applicationComponent).get(), getIsTalkBackEnabledUseCase(applicationComponent).get(), new WeekDaysMapper(), getWorkDaysUseCase(applicationComponent));

          case 97:
          // The TalkBack check needs only the application instance.
          return (T) new IsTalkBackEnabledUseCase(getViaRiderApplication(applicationComponent));

          case 98:
          return (T) NotificationsFactory.provideNotifications(getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(getHiltActivityModule(applicationComponent)));

          case 99:
          return (T) DeleteAccountRepositoryFactory.provideDeleteAccountRepository(getAccountModule(applicationComponent), getCredentialsRepository(applicationComponent).get(), getCityManager(applicationComponent).get(), getDeviceInfo(applicationComponent).get(), getAccountDataManager(applicationComponent).get());

          // Any id with no case, meaning anything outside 0 to 99, throws AssertionError with the
          // id as its message. For example, a provider created with id 100 fails on its first
          // get().
          default: throw new AssertionError(providerId);
        }
      }
    }
  }
}
