/*
 * Wires the rider app's objects together: view and service components are built on top of a
 * singleton component, which creates objects through a provider chosen by integer id. A view
 * component's builder combines the singleton, activity-retained and activity components with a
 * View, and the component injects a MapCameraMover fetched from the singleton into the views it is
 * given. SwitchingProvider.get splits its id into blocks of a hundred and runs the matching
 * creation method, whose case calls a module factory or constructor with inputs taken from other
 * singleton providers, so one request can cascade into creating many dependencies.
 */
package via.rider;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.analytics.BookingAnalyticsManager;
import via.rider.components.components.AddressBottomView;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate;
import via.rider.features.booking_flow.usecases.ResetBookingFlowSelectionsOnSubserviceChangeUseCase;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase;
import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController;
import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;
import via.rider.features.ride_capping.usecase.RideCappingBannerStateProviderUseCase;
import via.rider.features.ride_capping.usecase.RideCappingReloadAccountListenerUseCase;
import via.rider.features.ride_capping.usecase.RideCappingReloadAccountTriggerUseCase;
import via.rider.features.ride_capping.usecase.RideCappingServiceModelProviderUseCase;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.repo.polygons.PolygonsCacheDataSource;
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.repository.AnalyticsRepository;
import via.rider.repository.AuthErrorRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.NotesRepository;
import via.rider.repository.RideFeedbackSQLRepository;
import via.rider.repository.RideInfoRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory;
import via.rider.repository.TravelReasonRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * Groups the component and builder implementations as private static nested classes; being static,
 * none holds a hidden reference to an outer instance, so the parent components each one needs
 * arrive through its constructor arguments.
 */
public final class DaggerAppComponent {

    /**
     * Component for a single View that keeps its three parent components and injects a
     * MapCameraMover into AddressBottomView and DrawerContainer. It stores no mover itself: each
     * inject call asks the singleton's provider again, so what a view receives is whatever that
     * provider returns at that moment.
     */
    private static final class ViewComponentImpl extends FragmentComponentBase {
        private final ViewComponentImpl self = this;
        /**
         * The singleton this component reads from; it is the instance ViewComponentBuilder was
         * constructed with, so the MapCameraMover provider consulted on injection belongs to that
         * singleton.
         */
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;

        @CanIgnoreReturnValue
        private AddressBottomView injectAddressBottomViewMembers(AddressBottomView view) {
            via.rider.components.components.AddressBottomViewInjector.injectMapCameraMover(view, (via.rider.features.common.use_case.MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
            return view;
        }

        /**
         * Mirrors the address-view path for a DrawerContainer, going through
         * DrawerContainerInjector. Because get() is called separately here, a drawer and an
         * address view injected one after another share a mover only if the singleton's provider
         * returns the same object twice.
         */
        @CanIgnoreReturnValue
        private DrawerContainer injectDrawerContainerMembers(DrawerContainer container) {
            via.rider.features.common.drawer.DrawerContainerInjector.injectMapCameraMover(container, (via.rider.features.common.use_case.MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
            return container;
        }

        /**
         * Public entry point for drawer injection; the container is changed in place, so the
         * returned reference, which is the argument itself, is dropped.
         */
        @Override
        public void injectDrawerContainer(DrawerContainer container) {
            injectDrawerContainerMembers(container);
        }

        @Override
        public void injectProposalPreschedulingView(ProposalPreschedulingView view) {}

        /**
         * Public entry point for the address view; like the drawer path it works only by side
         * effect on the view passed in.
         */
        @Override
        public void injectAddressBottomView(AddressBottomView view) {
            injectAddressBottomViewMembers(view);
        }

        /**
         * Private, so only code inside DaggerAppComponent, here ViewComponentBuilder.build, can
         * create the component; the parents go into final fields and cannot change afterwards.
         */
        private ViewComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Component for a View inside a fragment: it keeps the fragment component alongside the same
     * three parents a plain view component keeps, and declares no members beyond its fields and
     * constructor.
     */
    private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
        private final ViewWithFragmentComponentImpl self = this;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;
        private final FragmentComponentImpl fragmentCImpl;

        /**
         * All four parents must be supplied at once and go into final fields, so the singleton,
         * activity-retained, activity and fragment chain is fixed for this component's whole life.
         */
        private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl,
                                              ActivityComponentImpl activityCImpl, FragmentComponentImpl fragmentCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Builds a service component in two calls: service(...) records the Android Service and
     * build() creates ServiceCImpl from it. Unlike ViewComponentBuilder it is constructed from the
     * singleton alone, and build passes only that singleton and the service onward.
     */
    private static final class ServiceCBuilder implements via.rider.ServiceComponentBuilder {
        /**
         * Null until service(...) runs; build() reads it, so service(...) has to be called before
         * build().
         */
        private Service service;
        private final SingletonComponentImpl singletonCImpl;

        @Override
        public ServiceComponentBase build() {
            // Hands the stored service and Service.class to dagger.internal.i.a before any
            // component exists; ServiceCImpl is constructed only once that call returns.
            dagger.internal.i.a(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }

        /**
         * Keeps the value returned by dagger.internal.i.b for the parameter and returns this,
         * allowing builder.service(s).build(); calling it twice keeps only the second service.
         */
        @Override
        public ServiceCBuilder service(Service serviceParam) {
            this.service = dagger.internal.i.b(serviceParam);
            return this;
        }

        /**
         * Private: the builder can be created only within DaggerAppComponent, and its singleton
         * cannot be replaced later because the field is final.
         */
        private ServiceCBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Builder for ViewComponentImpl: the three parent components are fixed when it is constructed,
     * the View arrives through a(...), and build() combines them, returning the component typed as
     * FragmentComponentBase, the class ViewComponentImpl extends.
     */
    private static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.e {
        /**
         * Null until a(...) stores a view; build() uses it, so a(...) must come first.
         */
        private View view;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;

        @Override
        public FragmentComponentBase build() {
            // Passes the stored view with View.class to dagger.internal.i.a, then constructs the
            // component from the three parents and that view, in the order ViewComponentImpl's
            // constructor declares.
            dagger.internal.i.a(view, View.class);
            return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }

        /**
         * Stores the view as returned by dagger.internal.i.b and returns this with the builder's
         * own type, so a call chains straight into build(), e.g. builder.a(view).build(); a
         * repeated call overwrites the earlier view.
         */
        @Override
        public ViewComponentBuilder a(View view) {
            this.view = dagger.internal.i.b(view);
            return this;
        }

        /**
         * Takes the parents a view component needs, so every component one builder yields is tied
         * to the same singleton, activity-retained and activity components.
         */
        private ViewComponentBuilder(
                SingletonComponentImpl singletonCImpl,
                ActivityRetainedComponentImpl activityRetainedCImpl,
                ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * App-wide component: holds provider fields and module instances, and is passed into each
     * SwitchingProvider and into the child components and builders above, which resolve their
     * dependencies through it.
     */
    private static final class SingletonComponentImpl extends SingletonComponentBase {
        /**
         * Provider fields are not final, so each holds null until it is assigned and must be set
         * before anything calls get() on it. A field's type argument names what its get() yields;
         * this one yields a RideCappingRepository, the type built in case 164 of
         * SwitchingProvider.
         */
        private dagger.internal.j<via.rider.features.ride_capping.repository.RideCappingRepository> rideCappingRepositoryProvider;
        private dagger.internal.j<RideCappingBannerStateProviderUseCase> rideCappingBannerStateProviderUseCaseProvider;
        private dagger.internal.j<via.rider.features.splash.usecase.data.SplashData> splashDataProvider;
        private dagger.internal.j<via.rider.features.ride_capping.usecase.RideCappingBannerStateHandler> rideCappingBannerStateHandlerProvider;
        private dagger.internal.j<RideCappingServiceModelProviderUseCase> rideCappingServiceModelProviderUseCaseProvider;
        private dagger.internal.j<RideRepository> rideRepositoryProvider;
        private dagger.internal.j<LeanplumVariablesWorker> leanplumVariablesWorkerProvider;
        private dagger.internal.j<via.rider.features.web_verification.repository.WebVerificationRepository> webVerificationRepositoryProvider;
        private dagger.internal.j<via.rider.features.im_late.mapper.ImLateMapper> imLateMapperProvider;
        private dagger.internal.j<RideProposalRepository> rideProposalRepositoryProvider;
        private dagger.internal.j<via.rider.features.van_route.VanRouteRepository> vanRouteRepositoryProvider;
        private dagger.internal.j<TripDetailsRemoteViewController> tripDetailsRemoteViewControllerProvider;
        private dagger.internal.j<RideInfoRepository> rideInfoRepositoryProvider;
        private dagger.internal.j<AuthErrorRepository> authErrorRepositoryProvider;
        /**
         * This field, stringValueProvider and stringConstantProvider all have the same type, so
         * the compiler cannot catch a mix-up between them; they can be told apart only by name,
         * and swapping one for another still compiles.
         */
        private dagger.internal.j<String> stringProvider;
        private dagger.internal.j<via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase> searchingForDriverUseCaseProvider;
        private dagger.internal.j<String> stringValueProvider;
        private dagger.internal.j<PolygonsCacheDataSource> polygonsCacheDataSourceProvider;
        private dagger.internal.j<LoginEmailRepository> loginEmailRepositoryProvider;
        private dagger.internal.j<via.rider.features.map.main.MainMapManager> mainMapManagerProvider;
        private dagger.internal.j<UserPhotoRepository> userPhotoRepositoryProvider;
        private dagger.internal.j<String> stringConstantProvider;
        private dagger.internal.j<AnalyticsRepository> analyticsRepositoryProvider;
        private dagger.internal.j<via.rider.features.deeplinks.data_source.DeeplinkAvailability> deeplinkAvailabilityProvider;
        private dagger.internal.j<via.rider.features.heartbeat.HeartBeatManager> heartBeatManagerProvider;
        private dagger.internal.j<BookingAnalyticsManager> bookingAnalyticsManagerProvider;
        private dagger.internal.j<via.rider.background.manager.BackgroundManager> backgroundManagerProvider;
        private dagger.internal.j<AddPaymentMethodErrorHandlingUseCase> addPaymentMethodErrorHandlingUseCaseProvider;
        private dagger.internal.j<via.rider.features.service_area.repo.ServiceAreaRepository> serviceAreaRepositoryProvider;
        private dagger.internal.j<via.rider.features.zoom_button.ZoomButtonManager> zoomButtonManagerProvider;
        private dagger.internal.j<MultiLegRepository> multiLegRepositoryProvider;
        private dagger.internal.j<NavDrawerManager> navDrawerManagerProvider;
        private dagger.internal.j<GetAndCachePolygonsUseCase> getAndCachePolygonsUseCaseProvider;
        /**
         * Module objects are final, so each is set once while the component is constructed and
         * stays the same instance for its life. SwitchingProvider reaches modules through static
         * getters such as getPaymentMethodsModule(applicationComponent) and usually passes the
         * module as the first argument of its factory call.
         */
        private final via.rider.account.AccountModule accountModule;
        private final via.rider.features.consent_manager.ConsentManagerModule consentManagerModule;
        private final via.rider.features.common.accessibility.di.AccessibilityHelperModule accessibilityModule;
        private final via.rider.features.common.di.CommonModule commonModule;
        private final via.rider.features.extra_passengers.di.module.ProposalFlowRepositoryFactory extraPassengersModule;

        /**
         * A single provider class stands in for many bindings: providerId selects which object
         * get() builds, and applicationComponent supplies the inputs. Being a static nested class
         * it has no implicit link to a SingletonComponentImpl, which is why the component is kept
         * as a field and handed to static getters such as
         * getCityManagerProvider(applicationComponent).
         */
        private static final class SwitchingProvider<T> implements dagger.internal.j<T> {
            private final SingletonComponentImpl applicationComponent;
            /**
             * Fixed at construction and never changed; its hundreds digit picks the creation
             * method and the full value picks the case, so 164 goes to create2 and builds a
             * RideCappingRepository through RideCappingRepositoryFactory.
             */
            private final int providerId;

            SwitchingProvider(SingletonComponentImpl applicationComponent, int providerId) {
                this.applicationComponent = applicationComponent;
                this.providerId = providerId;
            }

            /**
             * Builds the object for ids 100 to 171. Nothing here caches a result, so each call of
             * a branch builds or fetches again, and any reuse has to happen outside this method.
             * Inputs come from get() on other singleton providers, evaluated left to right as Java
             * evaluates arguments, so building one object may first build several others. The
             * unchecked (T) casts hold only if each SwitchingProvider is created with the id whose
             * case returns its T.
             */
            private T create2() {
                switch (providerId) {
                    case 100:
                        return (T) new via.rider.features.home_search_screen.usecase.data_sources.CurrentLocationDataSource();
                    // Confirm-payment use case built from three singleton providers: account data
                    // source, ThreeDsRequirementChecker and payment repository. It takes no
                    // module, unlike the payment-method cases 102, 103 and 130 that pass
                    // getPaymentMethodsModule first.
                    case 101:
                        return (T) via.rider.features.payment_methods.ConfirmPaymentUseCaseFactory.confirmPaymentUseCaseFactory((via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent)
                                .get(), (via.rider.features.payments.usecase.ThreeDsRequirementChecker) SingletonComponentImpl.getThreeDsRequirementCheckerProvider(applicationComponent).get(),
                                (via.rider.features.payments.repository.PaymentRepository) SingletonComponentImpl.getPaymentRepositoryProvider(applicationComponent).get());
                    case 102:
                        return (T) via.rider.features.payment_methods.FeatureToggleUseCaseFactory.featureToggleUseCaseFactory(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get());
                    case 103:
                        return (T) via.rider.features.payment_methods.CredentialsPaymentRepositoryFactory.credentialsRepositoryFactory(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(), (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get(),
                                (via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get());
                    // The POI JSON mapper is produced inline by
                    // PoiJsonMapperFactory.provideJsonMapper on the same POI module rather than
                    // taken from a provider, so that factory runs again every time this branch
                    // does.
                    case 104:
                        return (T) via.rider.features.poi.di.PoiTypesRepositoryFactory.poiTypesRepositoryFactory(SingletonComponentImpl.getPoiModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(),
                                via.rider.features.poi.di.PoiJsonMapperFactory.provideJsonMapper(SingletonComponentImpl.getPoiModule(applicationComponent)));
                    case 105:
                        return (T) via.rider.features.poi.di.PoiRepositoryBindingFactory.poiRepositoryFactory(SingletonComponentImpl.getPoiModule(applicationComponent),
                                (via.rider.features.poi.repository.PoiTypesSharedPrefsCache) SingletonComponentImpl.getPoiTypesSharedPrefsCacheProvider(applicationComponent).get());
                    case 106:
                        return (T) via.rider.features.poi.di.PoiPreferencesRepositoryFactory.poiPreferencesRepositoryFactory(SingletonComponentImpl.getPoiModule(applicationComponent), (SharedPreferences) SingletonComponentImpl.getSharedPreferencesProvider(applicationComponent).get(),
                                (Gson) SingletonComponentImpl.getGsonProvider(applicationComponent).get());
                    case 107:
                        return (T) via.rider.features.poi.di.PoiCredentialsRepositoryFactory.poiCredentialsRepositoryFactory(SingletonComponentImpl.getPoiModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.subservices.usecase.SubServiceResolver) SingletonComponentImpl.getSubServiceResolverProvider(applicationComponent).get());
                    // Subservice use case combining app resources with account,
                    // rider-configuration, subservice and dev-settings providers; its argument
                    // list reaches all five providers before the factory itself is called.
                    case 108:
                        return (T) via.rider.features.subservices.module.SubServiceUseCaseFactory.subServiceUseCaseFactory(SingletonComponentImpl.getSubServiceModule(applicationComponent), SingletonComponentImpl.getResources(applicationComponent),
                                (via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent).get(),
                                (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(applicationComponent).get(),
                                (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.debug.settings.repository.DevSettingsRepository) SingletonComponentImpl.getDevSettingsRepositoryProvider(applicationComponent).get());
                    // Polygons use case pairs a remote repository from
                    // applicationComponent.remotePolygonsRepository(), an instance method rather
                    // than a provider, with the local polygons and subservice providers.
                    case 109:
                        return (T) via.rider.features.service_area.module.ServiceAreaPolygonsUseCaseFactory.serviceAreaPolygonsUseCaseFactory(SingletonComponentImpl.getServiceAreaModule(applicationComponent), applicationComponent.remotePolygonsRepository(),
                                (LocalPolygonsRepository) SingletonComponentImpl.getLocalPolygonsRepositoryProvider(applicationComponent).get(), (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(applicationComponent).get());
                    // Splash steps: cases 110, 111, 113, 114 and 115 each pass
                    // SingletonComponentImpl.getSplashUseCase(applicationComponent) as their last
                    // argument next to the source they load, while 112 instead pairs the reader
                    // config repository with ForceUpdateCheckUseCase.
                    case 110:
                        return (T) via.rider.features.splash.GetCityForSplashUseCaseFactory.getCityForSplashUseCaseFactory((via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get(), applicationComponent.getCityDataSource(),
                                SingletonComponentImpl.getSplashUseCase(applicationComponent));
                    case 111:
                        return (T) via.rider.features.splash.GetRiderConfigForSplashUseCaseFactory.getRiderConfigForSplashUseCaseFactory((LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.common.repository.RiderConfigRepository) SingletonComponentImpl.getRiderConfigRepositoryProvider(applicationComponent).get(), SingletonComponentImpl.getSplashUseCase(applicationComponent));
                    case 112:
                        return (T) via.rider.features.splash.GetFlexityReaderConfigForSplashUseCaseFactory.getFlexityReaderConfigForSplashUseCaseFactory((FlexityReaderConfigRepository) SingletonComponentImpl.getFlexityReaderConfigRepositoryProvider(applicationComponent).get(),
                                (ForceUpdateCheckUseCase) SingletonComponentImpl.getForceUpdateCheckUseCaseProvider(applicationComponent).get());
                    case 113:
                        return (T) via.rider.features.splash.GetFeatureToggleForSplashUseCaseFactory.getFeatureToggleForSplashUseCaseFactory((LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get(),
                                applicationComponent.commonRepository(), SingletonComponentImpl.getSplashUseCase(applicationComponent));
                    case 114:
                        return (T) via.rider.features.splash.GetAccountForSplashUseCaseFactory.getAccountForSplashUseCaseFactory((via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent).get(),
                                SingletonComponentImpl.getSplashUseCase(applicationComponent));
                    case 115:
                        return (T) via.rider.features.splash.GetPoiTypesForSplashUseCaseFactory.getPoiTypeForSplashUseCaseFactory(applicationComponent.poiTypesUseCase(), SingletonComponentImpl.getSplashUseCase(applicationComponent));
                    // Cases 116, 117, 120, 122 to 126, 132, 135, 137, 142 and others take their
                    // module from getLocationModule, whatever they build; several also need the
                    // application context, obtained by passing getApplicationContextModule to
                    // dagger.hilt.android.internal.modules.e.a.
                    case 116:
                        return (T) ManagersFactory2.provideSecondaryManagers(SingletonComponentImpl.getLocationModule(applicationComponent));
                    case 117:
                        return (T) LeanplumWorkerFactory.provideLeanplumWorker(SingletonComponentImpl.getLocationModule(applicationComponent));
                    case 118:
                        return (T) via.rider.features.subservices.module.SubServiceRepositoryFactory.provideSubServiceRepository(SingletonComponentImpl.getSubServiceModule(applicationComponent));
                    case 119:
                        return (T) via.rider.features.van_route.di.VanRouteFactory.provideVanRoute(SingletonComponentImpl.getVanRouteModule(applicationComponent),
                                dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)),
                                (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(), (via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get(),
                                (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get());
                    case 120:
                        return (T) AuthErrorRepositoryFactory.provideAuthErrorRepository(SingletonComponentImpl.getLocationModule(applicationComponent));
                    case 121:
                        return (T) SuggestedPoisModule_ProvidePredefinedSuggestedPoisRepositoryFactory.providePredefinedSuggestedPoisRepository(SingletonComponentImpl.getSuggestedPoisModule(applicationComponent));
                    case 122:
                        return (T) ABTestingRepositoryFactory.provideABTestingRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 123:
                        return (T) LoginEmailRepositoryFactory.provideLoginEmailRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 124:
                        return (T) NewViaPassRepositoryFactory.provideNewViaPassRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 125:
                        return (T) RideDetailsRepositoryFactory.provideRideDetailsRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 126:
                        return (T) UserPhotoRepositoryFactory.provideUserPhotoRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 127:
                        return (T) via.rider.features.profile.ProfileUserHelpInfoRepositoryFactory.provideProfileUserHelpInfoRepository(SingletonComponentImpl.getProfileModule(applicationComponent),
                                dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    // Force-update dialog use case needs a DeeplinkAvailability, the type case 129
                    // constructs with no arguments; that and the dialog data source from its
                    // provider are its only inputs.
                    case 128:
                        return (T) new via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase((via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource) SingletonComponentImpl.getForceUpdateDialogDataSourceProvider(applicationComponent)
                                .get(), (via.rider.features.deeplinks.data_source.DeeplinkAvailability) SingletonComponentImpl.getDeeplinkAvailabilityProvider(applicationComponent).get());
                    case 129:
                        return (T) new via.rider.features.deeplinks.data_source.DeeplinkAvailability();
                    case 130:
                        return (T) via.rider.features.payment_methods.PaymentCityRepositoryFactory.paymentCityRepositoryFactory(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get(), (via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get());
                    case 131:
                        return (T) via.rider.features.payment_methods.AddPaymentMethodErrorHandlingUseCaseFactory.provideAddPaymentMethodErrorHandlingUseCase(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent));
                    case 132:
                        return (T) zoomButtonFactory.provideZoomButton(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 133:
                        return (T) via.rider.features.trip_details.MultiLegRepositoryFactory.provideMultiLegRepository(SingletonComponentImpl.getTripDetailsModule(applicationComponent));
                    case 134:
                        return (T) new via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger();
                    case 135:
                        return (T) NavDrawerManagerFactory.provideNavDrawerManager(SingletonComponentImpl.getLocationModule(applicationComponent));
                    // FcmServiceFactory2 receives the credentials repository, whatever
                    // applicationComponent.workManager() returns, the token server cache and the
                    // live activity use case from getLiveActivityUseCase, all evaluated before the
                    // factory is entered.
                    case 136:
                        return (T) FcmServiceFactory2.provideFcmService(SingletonComponentImpl.getLocationModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(), applicationComponent.workManager(),
                                (via.rider.services.fcm.FcmTokenServerCache) SingletonComponentImpl.getFcmTokenServerCacheProvider(applicationComponent).get(), SingletonComponentImpl.getLiveActivityUseCase(applicationComponent));
                    case 137:
                        return (T) ServicesFactory.provideServices(SingletonComponentImpl.getLocationModule(applicationComponent));
                    // Feedback dialog manager draws on five providers; LastFeedbackRepository and
                    // RideFeedbackSQLRepository are the types that cases 139 and 140 build from
                    // the feedback module and the application context. Case 153's presenter uses
                    // those same two repository types plus HeartBeatManager.
                    case 138:
                        return (T) via.rider.features.feedback.FeedbackDialogManagerFactory.provideFeedbackDialogManager(SingletonComponentImpl.getFeedbackModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(),
                                (RideRepository) SingletonComponentImpl.getRideRepositoryProvider(applicationComponent).get(), (LastFeedbackRepository) SingletonComponentImpl.getLastFeedbackRepositoryProvider(applicationComponent).get(),
                                (RideFeedbackSQLRepository) SingletonComponentImpl.getRideFeedbackSQLRepositoryProvider(applicationComponent).get(), (UserHelpInfoRepository) SingletonComponentImpl.getUserHelpInfoRepositoryProvider(applicationComponent).get());
                    case 139:
                        return (T) via.rider.features.feedback.LastFeedbackRepositoryFactory.provideLastFeedbackRepository(SingletonComponentImpl.getFeedbackModule(applicationComponent),
                                dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 140:
                        return (T) via.rider.features.feedback.RideFeedbackSQLRepositoryFactory.provideRideFeedbackSQLRepository(SingletonComponentImpl.getFeedbackModule(applicationComponent),
                                dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 141:
                        return (T) new via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder();
                    case 142:
                        return (T) ExceptionHandlerWrapperFactory.provideExceptionHandlerWrapper(SingletonComponentImpl.getLocationModule(applicationComponent));
                    // Builds a MapCameraMover, the type ViewComponentImpl injects into views. The
                    // event publisher and location selection source come from providers, while a
                    // CameraBoundsUpdater is constructed inline, so every mover made here has its
                    // own updater.
                    case 143:
                        return (T) new via.rider.features.common.use_case.MapCameraMover((via.rider.eventbus.EventPublisher) SingletonComponentImpl.getEventPublisherProvider(applicationComponent).get(),
                                (via.rider.viewmodel.mapactivity.LocationSelectionSource) SingletonComponentImpl.getLocationSelectionSourceProvider(applicationComponent).get(),
                                new via.rider.features.proposal.usecase.CameraBoundsUpdater());
                    // Booking flow use case gets its update-city and route-permitted inputs from
                    // instance methods on applicationComponent, whereas case 167 calls
                    // UpdateCityUseCaseFactory and IsRoutePermittedUseCaseFactory on the location
                    // module directly.
                    case 144:
                        return (T) via.rider.features.booking_flow.di.BookingFlowUseCaseFactory.bookingFlowUseCaseFactory(SingletonComponentImpl.getBookingFlowModule(applicationComponent), applicationComponent.createUpdateCityUseCase(), applicationComponent.createIsRoutePermittedUseCase(),
                                (ProposalFlowHelperRepository) SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(applicationComponent).get(),
                                (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.timeslots.repo.TimeslotMethodsRepository) SingletonComponentImpl.getTimeslotMethodsRepositoryProvider(applicationComponent).get(),
                                (BookingScheduleRideSelectViewModelDelegate) SingletonComponentImpl.getBookingScheduleRideSelectViewModelDelegateProvider(applicationComponent).get());
                    // Booking session use case mixes provider values with inline calls:
                    // ManagersFactory.provideManagers runs on the location module each time, and
                    // the selection and schedule use cases come from static getters rather than
                    // providers.
                    case 145:
                        return (T) via.rider.features.booking_flow.di.BookingFlowSessionUseCaseFactory.bookingFlowSessionUseCaseFactory(SingletonComponentImpl.getBookingFlowModule(applicationComponent),
                                (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get(), ManagersFactory.provideManagers(SingletonComponentImpl.getLocationModule(applicationComponent)), SingletonComponentImpl.getBookingFlowSelectionUseCase(applicationComponent),
                                (NotesRepository) SingletonComponentImpl.getNotesRepositoryProvider(applicationComponent).get(), (TravelReasonRepository) SingletonComponentImpl.getTravelReasonRepositoryProvider(applicationComponent).get(),
                                (TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(applicationComponent).get(), SingletonComponentImpl.getBookingScheduleUseCase(applicationComponent));
                    case 146:
                        return (T) TravelReasonRepositoryFactory.provideTravelReasonRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 147:
                        return (T) via.rider.features.payment_methods.PaymentMethodMapperFactory.providePaymentMethodMapper(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent), SingletonComponentImpl.getResources(applicationComponent));
                    case 148:
                        return (T) via.rider.features.payment_methods.PaymentMethodsUseCaseFactory.providePaymentMethodsUseCase(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent).get());
                    case 149:
                        return (T) via.rider.features.payment_methods.PaymentMethodsListUseCaseFactory.providePaymentMethodsListUseCase(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent).get());
                    case 150:
                        return (T) via.rider.features.payment_methods.currentPaymentMethodViewModelBuilderFactory.provideCurrentPaymentMethodViewModelBuilder(SingletonComponentImpl.getPaymentMethodsModule(applicationComponent),
                                (via.rider.eventbus.EventPublisher) SingletonComponentImpl.getEventPublisherProvider(applicationComponent).get());
                    // Edit-ride and ride-history APIs (cases 151 and 155) both take the app module
                    // and the Retrofit from getRetrofitProvider, so any change to that Retrofit
                    // binding affects both.
                    case 151:
                        return (T) EditRideApiFactory.provideEditRideApi(SingletonComponentImpl.getAppModule(applicationComponent), (Retrofit) SingletonComponentImpl.getRetrofitProvider(applicationComponent).get());
                    case 152:
                        return (T) HomeSearchRepositoryFactory.provideHomeSearchRepository(SingletonComponentImpl.getLocationModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get(), (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get());
                    case 153:
                        return (T) via.rider.features.feedback.FeedbackPresenterFactory.feedbackPresenterFactory(SingletonComponentImpl.getFeedbackModule(applicationComponent),
                                (RideFeedbackSQLRepository) SingletonComponentImpl.getRideFeedbackSQLRepositoryProvider(applicationComponent).get(), (LastFeedbackRepository) SingletonComponentImpl.getLastFeedbackRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.heartbeat.HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(applicationComponent).get());
                    case 154:
                        return (T) new via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource();
                    case 155:
                        return (T) RideHistoryApiFactory.provideRideHistoryApi(SingletonComponentImpl.getAppModule(applicationComponent), (Retrofit) SingletonComponentImpl.getRetrofitProvider(applicationComponent).get());
                    case 156:
                        return (T) via.rider.features.im_late.di.ImLateRepositoryFactory.provideImLateRepository(SingletonComponentImpl.getImLateModule(applicationComponent), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(),
                                (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get(), (via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent).get());
                    case 157:
                        return (T) via.rider.features.timeslots.di.TimeslotsDataFactory.provideTimeslotsData(SingletonComponentImpl.getTimeslotsModule(applicationComponent),
                                (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get(), (via.rider.util.DeviceInfo) SingletonComponentImpl.getDeviceInfoProvider(applicationComponent).get());
                    // Manual selection use case takes the application object from
                    // getViaRiderApplication, the results of two instance methods on
                    // applicationComponent, observeManualSelectionAddressNeededUseCase() and
                    // legacyNetworkingDI(), and the whitelists repository provider.
                    case 158:
                        return (T) ManualSelectionUseCaseFactory.provideManualSelectionUseCase(SingletonComponentImpl.getLocationModule(applicationComponent), SingletonComponentImpl.getViaRiderApplication(applicationComponent), applicationComponent.observeManualSelectionAddressNeededUseCase(),
                                (via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository) SingletonComponentImpl.getManualSelectionWhitelistsRepositoryProvider(applicationComponent).get(),
                                applicationComponent.legacyNetworkingDI());
                    // Unlike neighbouring cases that pass getApplicationContextModule through
                    // dagger.hilt.android.internal.modules.e.a, this one uses
                    // dagger.hilt.android.internal.modules.d.a instead.
                    case 159:
                        return (T) ManualSelectionFactory.provideManualSelection(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    // Ride-capping cluster, cases 160 to 166: the trigger here needs only the
                    // account data source, and cases 163 and 141 construct the constraint use case
                    // and banner state holder with no arguments; the remaining cases combine these
                    // types through providers.
                    case 160:
                        return (T) new RideCappingReloadAccountTriggerUseCase((via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent)
                                .get());
                    // Banner state provider needs six inputs; the listener, constraint use case
                    // and ride-capping repository are the types cases 162, 163 and 164 construct,
                    // and, like case 162, it reads DrawerRouter from getDrawerRouterProvider.
                    case 161:
                        return (T) new RideCappingBannerStateProviderUseCase((RideCappingReloadAccountListenerUseCase) SingletonComponentImpl.getRideCappingReloadAccountListenerUseCaseProvider(applicationComponent)
                                .get(), (FlexityReaderConfigRepository) SingletonComponentImpl.getFlexityReaderConfigRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.ride_capping.usecase.RideCappingServiceConstraintUseCase) SingletonComponentImpl.getRideCappingServiceConstraintUseCaseProvider(applicationComponent).get(),
                                (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.ride_capping.repository.RideCappingRepository) SingletonComponentImpl.getRideCappingRepositoryProvider(applicationComponent).get(),
                                (DrawerRouter) SingletonComponentImpl.getDrawerRouterProvider(applicationComponent).get());
                    case 162:
                        return (T) new RideCappingReloadAccountListenerUseCase((via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent)
                                .get(), (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(applicationComponent).get(), (DrawerRouter) SingletonComponentImpl.getDrawerRouterProvider(applicationComponent).get());
                    case 163:
                        return (T) new via.rider.features.ride_capping.usecase.RideCappingServiceConstraintUseCase();
                    // Repository built by RideCappingRepositoryFactory from the ride-capping
                    // module, the application object and credentials; cases 161 and 165 ask for
                    // this type through getRideCappingRepositoryProvider.
                    case 164:
                        return (T) via.rider.features.ride_capping.di.RideCappingRepositoryFactory.provideRideCappingRepository(SingletonComponentImpl.getRideCappingModule(applicationComponent), SingletonComponentImpl.getViaRiderApplication(applicationComponent),
                                (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(applicationComponent).get());
                    // Handler pairs the ride-capping repository with the
                    // RideCappingBannerStateHolder type that case 141 constructs, both fetched
                    // through providers.
                    case 165:
                        return (T) new via.rider.features.ride_capping.usecase.RideCappingBannerStateHandler((via.rider.features.ride_capping.repository.RideCappingRepository) SingletonComponentImpl.getRideCappingRepositoryProvider(applicationComponent)
                                .get(), (via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder) SingletonComponentImpl.getRideCappingBannerStateHolderProvider(applicationComponent).get());
                    case 166:
                        return (T) new RideCappingServiceModelProviderUseCase((via.rider.account.data_manager.AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(applicationComponent)
                                .get(), (FlexityReaderConfigRepository) SingletonComponentImpl.getFlexityReaderConfigRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.ride_capping.usecase.RideCappingServiceConstraintUseCase) SingletonComponentImpl.getRideCappingServiceConstraintUseCaseProvider(applicationComponent).get());
                    // City manager, subservice, proposal-flow helper and notes come from
                    // providers, while the two location-module factories, UpdateCityUseCaseFactory
                    // and IsRoutePermittedUseCaseFactory, are called again each time this case
                    // runs.
                    case 167:
                        return (T) new ResetBookingFlowSelectionsOnSubserviceChangeUseCase((via.rider.features.city.CityManager) SingletonComponentImpl.getCityManagerProvider(applicationComponent)
                                .get(), (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(applicationComponent).get(), UpdateCityUseCaseFactory.provideUpdateCityUseCase(SingletonComponentImpl.getLocationModule(applicationComponent)),
                                (ProposalFlowHelperRepository) SingletonComponentImpl.getProposalFlowHelperRepositoryProvider(applicationComponent).get(), IsRoutePermittedUseCaseFactory.provideIsRoutePermittedUseCase(SingletonComponentImpl.getLocationModule(applicationComponent)),
                                (NotesRepository) SingletonComponentImpl.getNotesRepositoryProvider(applicationComponent).get());
                    // Trip route mapper combines the heartbeat manager and two repositories with
                    // getCommonConfig and getTripDetailsUseCase, both static getters rather than
                    // providers.
                    case 168:
                        return (T) via.rider.features.trip_details.TripRouteMapperFactory.tripRouteMapperFactory(SingletonComponentImpl.getTripDetailsModule(applicationComponent),
                                (via.rider.features.heartbeat.HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(applicationComponent).get(), SingletonComponentImpl.getCommonConfig(applicationComponent),
                                (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get(),
                                (FlexityReaderConfigRepository) SingletonComponentImpl.getFlexityReaderConfigRepositoryProvider(applicationComponent).get(), SingletonComponentImpl.getTripDetailsUseCase(applicationComponent));
                    case 169:
                        return (T) WebVerificationRepositoryFactory.provideWebVerificationRepository(SingletonComponentImpl.getLocationModule(applicationComponent), dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)));
                    case 170:
                        return (T) via.rider.features.im_late.di.ImLateMapperFactory.imLateMapperFactory(SingletonComponentImpl.getImLateModule(applicationComponent),
                                (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(applicationComponent).get(),
                                (via.rider.features.heartbeat.HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(applicationComponent).get());
                    // Remote view controller for trip details built from the live activity module,
                    // the application context, and a notification manager and compat builder
                    // obtained through static getters.
                    case 171:
                        return (T) via.rider.features.live_activity.di.TripDetailsRemoteViewControllerFactory.provideTripDetailsRemoteViewController(SingletonComponentImpl.getLiveActivityModule(applicationComponent),
                                dagger.hilt.android.internal.modules.e.a(SingletonComponentImpl.getApplicationContextModule(applicationComponent)), SingletonComponentImpl.getNotificationManager(applicationComponent), SingletonComponentImpl.getNotificationCompatBuilder(applicationComponent));
                    // Ids 172 to 199 pass the block test in get() yet have no case, so they land
                    // here and throw AssertionError carrying the id.
                    default:
                        throw new AssertionError(providerId);
                }
            }

            /**
             * Routes to the creation method for providerId's block; nothing is stored, so each
             * call builds through that method again.
             */
            @Override
            public T get() {
                // Provider ids are grouped in blocks of 100, one creation method per block.
                int group = providerId / 100;
                // Integer division picks the block: 143 / 100 is 1, so create2 builds the
                // MapCameraMover; 57 / 100 is 0, handled by createInstance; 250 / 100 is 2, which
                // matches neither branch and throws AssertionError(250).
                if (group != 0) {
                    if (group != 1) {
                        throw new AssertionError(providerId);
                    }
                    // Block 1 covers ids 100 to 199, of which create2 handles 100 to 171.
                    return create2();
                }
                // Block 0 goes to createInstance.
                return createInstance();
            }
        }
    }
}
