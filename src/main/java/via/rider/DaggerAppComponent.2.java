/*
 * Wires the app's dependency graph into a hierarchy of scoped components: a singleton-level
 * component holds application-wide modules and shared providers, and builders create child
 * components for services, activities, fragments and views. Each child builder keeps references to
 * every parent component above it. It then takes one required Android object, rejects a null or
 * missing one, and constructs the child with those parents, so children resolve bindings through
 * the shared singleton instance. The singleton component stores its modules, runs its provider
 * initialization steps in a fixed sequence, then answers getters either by reading a provider
 * field or by building a new object on each call.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.AccountModule;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.activities.searchingfordriver.usecase.RideInfoSaver;
import via.rider.analytics.AnalyticsModule;
import via.rider.analytics.BookingAnalyticsManager;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.analytics.ProvideAnalyticsFactory;
import via.rider.analytics.SingleRiderAnalyticsLogManager;
import via.rider.analytics.leanplum.ValidatedLeanplumInbox;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.eventbus.EventPublisher;
import via.rider.features.analytics.SessionTracker;
import via.rider.features.booking_flow.di.BookingFlowUseCaseModule;
import via.rider.features.city.CityManager;
import via.rider.features.city.usecase.UpdateCityUseCase;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.accessibility.di.AccessibilityHelperModule;
import via.rider.features.common.di.ListenForInitialMapActivityBrowseEventModule;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.common.drawer.di.DrawerRouterModule;
import via.rider.features.common.repository.CityLocationRepository;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.common.use_case.BrowseEventResetter;
import via.rider.features.common.use_case.MapCameraMover;
import via.rider.features.consent_manager.ConsentManagerModule;
import via.rider.features.consent_manager.RiderConsentStatusRepositoryFactory;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.extra_passengers.di.module.ProposalFlowRepositoryFactory;
import via.rider.features.feedback.FeedbackFactory;
import via.rider.features.flexity_reader.di.FlexityReaderUseCaseModule;
import via.rider.features.force_update.di.ForceUpdateModule;
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.im_late.di.ImLateModule;
import via.rider.features.live_activity.di.TripDetailsNotificationModule;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.notifications.NotificationsManager;
import via.rider.features.payment_methods.PaymentMethodsModule;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.poi.di.PoiModule;
import via.rider.features.poi.repository.PoiTypesCache;
import via.rider.features.profile.UserHelpInfoRepositoryProvider;
import via.rider.features.proposal.di.ProposalMapperFactory;
import via.rider.features.proposal.di.ProposalUseCaseModule;
import via.rider.features.proposal.mapper.ProposalMapper;
import via.rider.features.ride_capping.di.RideCappingDiModule;
import via.rider.features.service_area.module.PolygonsFactory;
import via.rider.features.service_area.module.PolygonsProviderFactory;
import via.rider.features.service_area.module.ServiceAreaMapperFactory;
import via.rider.features.service_area.module.ServiceAreaProvidersModule;
import via.rider.features.service_area.module.ServiceAreaViewModelFactory;
import via.rider.features.service_area.usecase.GetPolygonsUseCase;
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase;
import via.rider.features.service_area.usecase.PolygonForLocationFinder;
import via.rider.features.splash.usecase.GetAndCacheFeatureTogglesUseCase;
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase;
import via.rider.features.splash.usecase.LoadSplashUseCase;
import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.features.splash.usecase.cache.RiderConfigurationCache;
import via.rider.features.subservices.module.SubServiceModule;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.subservices.usecase.SubServiceResolver;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.timeslots.di.TimeslotsRepositoryModule;
import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.features.timeslots.usecase.UpdateTimeslotMethodsOnOriginSelectUseCase;
import via.rider.features.trip_details.TripDetailsModule;
import via.rider.features.trip_details.TripDetailsUseCaseFactory;
import via.rider.features.tutorial.di.TutorialModule;
import via.rider.features.tutorial.di.TutorialRepositoryFactory;
import via.rider.features.tutorial.repository.TutorialRepository;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.features.van_route.di.VanRouteRepositoryProvider;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.frontend.network.NetworkDependencies;
import via.rider.managers.AppSettings;
import via.rider.managers.PlusOneManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.NotesRepository;
import via.rider.repository.PredefinedSuggestedPoisRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.SuggestedPoisModule;
import via.rider.util.DeviceInfo;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;
import via.sdk.consentmanager.ConsentManager;

// Holds the nested component builders and the singleton component implementation of the dependency graph.
public final class DaggerAppComponent {

    /**
     * View-level component that injects view classes using bindings reached through the singleton
     * component it was built with; it is reached through ViewComponentBuilder, which supplies all
     * three parent components.
     */
    private static final class ViewComponentImpl extends FragmentComponentBase {

        /**
         * Parent singleton component; the injection helpers below read the map-camera binding from
         * it.
         */
        private final SingletonComponentImpl singletonCImpl;

        /**
         * Retained activity component this view component was created under, kept so the full
         * chain of parents travels with the child.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Activity component this view component was created under, passed in by
         * ViewComponentBuilder.
         */
        private final ActivityComponentImpl activityComponent;

        /**
         * Self-reference fixed at construction, for code that needs this instance as a field value
         * rather than through this.
         */
        private final ViewComponentImpl viewComponentImpl = this;

        /**
         * Stores only the parent references; the view argument is accepted to match the builder's
         * call, but no field receives it here.
         */
        private ViewComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * Leaves the given view as it is: no members are set on it by this component.
         */
        @Override
        public void injectProposalPrescheduling(ProposalPreschedulingView proposalpreschedulingview) {
        }

        /**
         * Public entry point that forwards to the private helper, which does the actual member
         * injection and returns the same instance.
         */
        @Override
        public void injectAddressBottomView(AddressBottomView addressBottomView) {
            injectAddressBottomView2(addressBottomView);
        }

        /**
         * Forwards to injectDrawerContainer so the drawer container receives its map-camera use
         * case.
         */
        @Override
        public void inject(DrawerContainer drawerContainer) {
            injectDrawerContainer(drawerContainer);
        }

        /**
         * Sets the use case on the drawer container and hands back the same object, which lets
         * callers chain the result or ignore it.
         */
        @CanIgnoreReturnValue
        private DrawerContainer injectDrawerContainer(DrawerContainer instance) {
            // The provider is reached through a static accessor on the singleton class with this
            // component's singleton passed in, and the result is cast to MapCameraMover before
            // injection; the cast fails at runtime if the provider yields another type.
            DrawerContainerMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.mapCameraMoverProvider(singletonCImpl).get());
            return instance;
        }

        /**
         * Same pattern as injectDrawerContainer, applied to the address bottom view: one use case
         * taken from the singleton's map-camera provider.
         */
        @CanIgnoreReturnValue
        private AddressBottomView injectAddressBottomView2(AddressBottomView instance) {
            // Both views draw their MapCameraMover from the same singleton provider, so whether
            // they share one instance depends on that provider's scoping.
            AddressBottomViewMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.mapCameraMoverProvider(singletonCImpl).get());
            return instance;
        }
    }

    /**
     * Builds the service-level component. It needs only the singleton parent, because services
     * have no activity above them.
     */
    private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
        private final SingletonComponentImpl singletonCImpl;

        /**
         * Required input: it stays null until service(...) is called, and build() refuses to
         * proceed while it is null.
         */
        private Service service;

        private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        /**
         * Records the service and returns this builder for chaining; a null argument throws right
         * away instead of surfacing later at build time.
         */
        @Override
        public ServiceComponentBuilder service(Service serviceParam) {
            // Dagger's checkNotNull throws a NullPointerException on null and otherwise returns
            // its argument unchanged, so the field is never assigned null here.
            this.service = Preconditions.checkNotNull(serviceParam);
            return this;
        }

        /**
         * Produces a ServiceInjector bound to the singleton component and the recorded service;
         * each call builds a new injector.
         */
        @Override
        public ServiceComponentBase build() {
            // Throws if service(...) was never called, so a component is never built without its
            // required Service.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceInjector(singletonCImpl, service);
        }
    }

    /**
     * Builds the view-level component from the full parent chain: singleton, retained activity and
     * activity.
     */
    private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        /**
         * Required input set by view(...); build() rejects the builder while it is still null.
         */
        private View view;

        private ViewComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        /**
         * Records the view and returns this builder; null is rejected immediately by checkNotNull.
         */
        @Override
        public ViewComponentBuilder view(View viewParam) {
            this.view = Preconditions.checkNotNull(viewParam);
            return this;
        }

        /**
         * Returns a new ViewComponentImpl typed as FragmentComponentBase; callers see only that
         * base type.
         */
        @Override
        public FragmentComponentBase build() {
            // Enforces that view(...) was called before building; otherwise Dagger raises an error
            // naming View.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }
    }

    /**
     * Builds the fragment-level component, carrying the same three parents as the view builder.
     */
    private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        /**
         * Required input set by fragment(...); it must be non-null before build() succeeds.
         */
        private Fragment fragment;

        private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        /**
         * Records the fragment and returns this builder for chaining; a null fragment throws
         * immediately.
         */
        @Override
        public FragmentComponentBuilder fragment(Fragment fragmentParam) {
            this.fragment = Preconditions.checkNotNull(fragmentParam);
            return this;
        }

        /**
         * Constructs a new FragmentComponentImpl from the parents and the fragment and returns it
         * as SplashComponentBase.
         */
        @Override
        public SplashComponentBase build() {
            // Fails fast if fragment(...) was skipped, before any component object is created.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    /**
     * Builds the activity-level component under a given singleton and retained activity component.
     */
    private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Required input set by activity(...); build() checks it before construction.
         */
        private Activity activity;

        private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Records the activity and returns this builder; checkNotNull rejects null at the call
         * site.
         */
        @Override
        public ActivityComponentBuilder activity(Activity activityParam) {
            this.activity = Preconditions.checkNotNull(activityParam);
            return this;
        }

        /**
         * Each build creates its own ZoomButtonModule, MapModule, NavigatorProvider,
         * PaymentsModule and SupportUseCaseModule, so activity components never share these module
         * objects with each other.
         */
        @Override
        public ViaRiderComponentBase build() {
            // Throws if activity(...) was not called, so the modules below are never created for
            // an incomplete builder.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Argument order must match the ActivityComponentImpl constructor: singleton, retained
            // parent, the five new modules, then the activity.
            return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
        }
    }

    /**
     * Singleton-level component: it holds the application-wide modules and provider fields and
     * implements the getters that the child components and application code call.
     */
    private static final class SingletonComponentImpl extends ApplicationComponentBase {
        /**
         * Module used by several factory-based getters below, including the city-location and
         * network repositories, PlusOneManager, the prescheduling timeslots repository, the cache
         * factories and the fast heartbeat use case.
         */
        private final RiderAppModule appModule;

        /**
         * Passed with the application to RiderConsentStatusRepositoryFactory on each
         * getRiderConsentStatusRepository call.
         */
        private final ConsentManagerModule consentManagerModule;

        private final ListenForInitialMapActivityBrowseEventModule commonModule;

        private final TimeslotsRepositoryModule timeslotsModule;

        private final ProposalFlowRepositoryFactory extraPassengersModule;

        private final BookingFlowUseCaseModule bookingFlowModule;

        private final PaymentMethodsModule paymentMethodsModule;

        private final PoiModule poiModule;

        /**
         * Passed to ProposalMapperFactory together with a freshly created proposal-option use case
         * whenever a mapper is requested.
         */
        private final ProposalUseCaseModule proposalModule;

        /**
         * Used by getBrowseEventResetter to build a resetter from the event bus, drawer router and
         * van route providers.
         */
        private final TripDetailsModule tripDetailsModule;

        private final VanRouteRepositoryProvider vanRouteModule;

        /**
         * Self-reference handed to child builders, such as the service builder, so they receive
         * this exact component as their singleton parent.
         */
        private final SingletonComponentImpl singletonComponentImpl = this;

        /**
         * Provider fields such as this one are not final and are not set in the constructor body
         * itself; the getters below call get() on them, so they must be assigned before any getter
         * runs.
         */
        private Provider<CredentialsRepository> credentialsRepositoryProvider;

        private Provider<EventPublisher> eventBusProvider;

        private Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepository;

        private Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

        private Provider<RideProposalRepository> rideProposalRepository;

        private Provider<VanRouteRepository> vanRouteProvider;

        private Provider<PredefinedSuggestedPoisRepository> predefinedSuggestedPoisRepositoryProvider;

        private Provider<BookingAnalyticsManager> bookingAnalyticsManager;

        private Provider<ConsentManager> consentManagerProvider;

        private Provider<ValidatedLeanplumInbox> validatedLeanplumInboxProvider;

        private Provider<SingleRiderAnalyticsLogManager> singleRiderAnalyticsLogManagerProvider;

        private Provider<SessionTracker> featureAnalyticsProvider;

        private Provider<DrawerRouter> drawerRouter;

        private Provider<TimeslotMethodsRepository> timeslotMethodsRepositoryProvider;

        private Provider<NotificationsManager> notificationsProvider;

        private Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider;

        private Provider<PoiTypesCache> poiTypesCacheProvider;

        private Provider<CityManager> cityProvider;

        private Provider<DeviceInfo> appUtilsProvider;

        private Provider<SubServiceRepository> subServiceRepositoryProvider;

        /**
         * Takes every module instance the graph needs; the same module set is passed unchanged to
         * each initialization step below.
         */
        private SingletonComponentImpl(AccessibilityHelperModule accessibilityHelperModuleParam, AccountModule accountModuleParam, AnalyticsModule analyticsModuleParam, ApplicationContextModule applicationContextModuleParam, BookingFlowUseCaseModule bookingFlowUseCaseModuleParam, DrawerRouterModule drawerRouterModuleParam, FeedbackFactory feedbackFactoryParam, FlexityReaderUseCaseModule flexityReaderUseCaseModuleParam, ForceUpdateModule forceUpdateModuleParam, ImLateModule imLateModuleParam, TripDetailsNotificationModule tripDetailsNotificationModuleParam, PaymentMethodsModule paymentMethodsModuleParam, PoiModule poiModuleParam, ServiceAreaProvidersModule serviceAreaProvidersModuleParam, UserHelpInfoRepositoryProvider userHelpInfoRepositoryProviderParam, ProposalFlowRepositoryFactory proposalFlowRepositoryFactoryParam, ProposalUseCaseModule proposalUseCaseModuleParam, ListenForInitialMapActivityBrowseEventModule listenForInitialMapActivityBrowseEventModuleParam, RideCappingDiModule rideCappingDiModuleParam, ConsentManagerModule consentManagerModuleParam, SubServiceModule subServiceModuleParam, SuggestedPoisModule suggestedPoisModuleParam, TimeslotsRepositoryModule timeslotsRepositoryModuleParam, TripDetailsModule tripDetailsModuleParam, TutorialModule tutorialModuleParam, VanRouteRepositoryProvider vanRouteRepositoryProviderParam, RiderAppModule riderAppModuleParam, NetworkModule2 interceptorModuleParam, SettingsTenantModule settingsTenantModuleParam) {
            // Module references are stored before any initialization step runs, so these fields
            // are already set while those steps execute.
            this.appModule = riderAppModuleParam;
            this.applicationContextModule = applicationContextModuleParam;
            this.analyticsModule = analyticsModuleParam;
            this.accountModule = accountModuleParam;
            this.consentManagerModule = consentManagerModuleParam;
            this.interceptorModule = interceptorModuleParam;
            this.settingsTenantModule = settingsTenantModuleParam;
            this.forceUpdateModule = forceUpdateModuleParam;
            this.subServiceModule = subServiceModuleParam;
            this.serviceAreaModule = serviceAreaProvidersModuleParam;
            this.flexityReaderModule = flexityReaderUseCaseModuleParam;
            this.liveActivityModule = tripDetailsNotificationModuleParam;
            this.accessibilityModule = accessibilityHelperModuleParam;
            this.drawerRouterModule = drawerRouterModuleParam;
            // Field names differ from the parameter names here (commonModule, timeslotsModule,
            // extraPassengersModule and others), so match fields to parameters by the right-hand
            // side, not by name.
            this.commonModule = listenForInitialMapActivityBrowseEventModuleParam;
            this.timeslotsModule = timeslotsRepositoryModuleParam;
            this.extraPassengersModule = proposalFlowRepositoryFactoryParam;
            this.bookingFlowModule = bookingFlowUseCaseModuleParam;
            this.paymentMethodsModule = paymentMethodsModuleParam;
            this.poiModule = poiModuleParam;
            this.proposalModule = proposalUseCaseModuleParam;
            this.tripDetailsModule = tripDetailsModuleParam;
            this.vanRouteModule = vanRouteRepositoryProviderParam;
            this.tutorialModule = tutorialModuleParam;
            this.suggestedPoisModule = suggestedPoisModuleParam;
            this.userHelpInfoRepositoryProvider = userHelpInfoRepositoryProviderParam;
            this.feedbackFactory = feedbackFactoryParam;
            this.imLateModule = imLateModuleParam;
            this.rideCappingDiModule = rideCappingDiModuleParam;

            // Initialization runs in a fixed order, A, B, C, D and then 1, 2, 3; a provider
            // created in an earlier step can be referenced by a later one, so reordering these
            // calls can break that.
            initializeProvidersA(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProvidersB(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProvidersC(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProvidersD(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProviders1(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProviders2(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
            initializeProviders3(accessibilityHelperModuleParam, accountModuleParam, analyticsModuleParam, applicationContextModuleParam, bookingFlowUseCaseModuleParam, drawerRouterModuleParam, feedbackFactoryParam, flexityReaderUseCaseModuleParam, forceUpdateModuleParam, imLateModuleParam, tripDetailsNotificationModuleParam, paymentMethodsModuleParam, poiModuleParam, serviceAreaProvidersModuleParam, userHelpInfoRepositoryProviderParam, proposalFlowRepositoryFactoryParam, proposalUseCaseModuleParam, listenForInitialMapActivityBrowseEventModuleParam, rideCappingDiModuleParam, consentManagerModuleParam, subServiceModuleParam, suggestedPoisModuleParam, timeslotsRepositoryModuleParam, tripDetailsModuleParam, tutorialModuleParam, vanRouteRepositoryProviderParam, riderAppModuleParam, interceptorModuleParam, settingsTenantModuleParam);
        }

        /**
         * This getter and the plain getters that follow it return whatever their provider yields;
         * object lifetime is decided by how each provider was set up, not by the getter.
         */
        @Override
        public RideProposalRepository getRideProposalRepository() {
            return rideProposalRepository.get();
        }

        /**
         * Builds the repository through the factory on every call, from the current credentials,
         * city and device-info providers; this class keeps no cached copy.
         */
        @Override
        public CityLocationRepository getCityLocationRepository() {
            // Takes the same four arguments as legacyNetworkingDI, in the same order: app module,
            // credentials, city manager, device info.
            return CommonRepositoryFactory2.provideCommonRepository(appModule, credentialsRepositoryProvider.get(), cityProvider.get(), appUtilsProvider.get());
        }

        @Override
        public ConsentManager getConsentManager() {
            return consentManagerProvider.get();
        }

        @Override
        public CityManager getCityManager() {
            return cityProvider.get();
        }

        @Override
        public SessionTracker getSessionTracker() {
            return featureAnalyticsProvider.get();
        }

        @Override
        public TimeslotMethodsRepository getTimeslotMethodsRepository() {
            return timeslotMethodsRepositoryProvider.get();
        }

        @Override
        public CredentialsRepository getCredentialsRepository() {
            return credentialsRepositoryProvider.get();
        }

        @Override
        public LocalRiderConfigurationRepository getLocalRiderConfigurationRepository() {
            return localRiderConfigurationRepository.get();
        }

        /**
         * Returns a new builder on every call, bound to this component through the self-reference
         * field.
         */
        @Override
        public via.rider.ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder(singletonComponentImpl);
        }

        @Override
        public PredefinedSuggestedPoisRepository getPredefinedSuggestedPoisRepository() {
            return predefinedSuggestedPoisRepositoryProvider.get();
        }

        /**
         * Obtains the repository from the consent factory on each call, using the consent module
         * and the application instance.
         */
        @Override
        public RiderConsentStatusRepository getRiderConsentStatusRepository() {
            return RiderConsentStatusRepositoryFactory.create(consentManagerModule, viaRiderApplication());
        }

        @Override
        public LocalFeatureToggleRepository getLocalFeatureToggleRepository() {
            return localFeatureToggleRepositoryProvider.get();
        }

        /**
         * Constructs a new use case on each call that pairs the local feature-toggle repository
         * with the common repository.
         */
        @Override
        public GetAndCacheFeatureTogglesUseCase getAndCacheFeatureTogglesUseCase() {
            return new GetAndCacheFeatureTogglesUseCase(localFeatureToggleRepositoryProvider.get(), commonRepository());
        }

        @Override
        public NotificationsManager getNotificationsManager() {
            return notificationsProvider.get();
        }

        @Override
        public ConfirmPaymentUseCase getConfirmPaymentUseCase() {
            return confirmPaymentUseCaseProvider.get();
        }

        @Override
        public BookingAnalyticsManager getBookingAnalyticsManager() {
            return bookingAnalyticsManager.get();
        }

        @Override
        public ValidatedLeanplumInbox getValidatedLeanplumInbox() {
            return validatedLeanplumInboxProvider.get();
        }

        @Override
        public SingleRiderAnalyticsLogManager getSingleRiderAnalyticsLogManager() {
            return singleRiderAnalyticsLogManagerProvider.get();
        }

        /**
         * Delegates to createIsRoutePermittedUseCase, so both entry points yield a newly
         * constructed use case every time.
         */
        @Override
        public IsRoutePermittedUseCase getIsRoutePermittedUseCase() {
            return createIsRoutePermittedUseCase();
        }

        /**
         * Builds the legacy network dependencies through a factory from the same credentials, city
         * and device-info providers that getCityLocationRepository uses.
         */
        @Override
        public NetworkDependencies legacyNetworkingDI() {
            return NetworkRepositoryFactory.provideNetworkRepository(appModule, credentialsRepositoryProvider.get(), cityProvider.get(), appUtilsProvider.get());
        }

        /**
         * Delegates to createAnalyticsTracker; no tracker instance is held by this class.
         */
        @Override
        public ConsentFilteredAnalyticsTracker getAnalyticsTracker() {
            return createAnalyticsTracker();
        }

        /**
         * Each call creates a new proposal-option use case and passes it, with the proposal
         * module, into ProposalMapperFactory.
         */
        @Override
        public ProposalMapper getProposalMapper() {
            return ProposalMapperFactory.provideProposalMapper(proposalModule, createGetProposalOptionUseCase());
        }

        @Override
        public PoiTypesCache getPoiTypesCache() {
            return poiTypesCacheProvider.get();
        }

        /**
         * Combines three shared providers (event bus, drawer router, van route) into a resetter
         * through the trip-details factory on every call.
         */
        @Override
        public BrowseEventResetter getBrowseEventResetter() {
            return TripDetailsUseCaseFactory.provideBrowseEventResetter(tripDetailsModule, eventBusProvider.get(), drawerRouter.get(), vanRouteProvider.get());
        }

        @Override
        public SubServiceRepository getSubServiceRepository() {
            return subServiceRepositoryProvider.get();
        }

        /**
         * Assembles the splash loader from the application, credentials, a splash use case, a
         * logged-in-user data loader, the authentication provider and the feature-toggle use case;
         * the argument order must follow the LoadSplashUseCase constructor.
         */
        @Override
        public LoadSplashUseCase getLoadSplashUseCase() {
            return new LoadSplashUseCase(
                    viaRiderApplication(),
                    credentialsRepositoryProvider.get(),
                    createSplashUseCase(),
                    createLoadLoggedInUserDataUseCase(),
                    authenticationProvider.get(),
                    growthBookFeatureToggleUseCase()
            );
        }

        @Override
        public HeartBeatSender getHeartBeatSender() {
            return heartBeatSenderProvider.get();
        }

        @Override
        public DrawerRouter getDrawerRouter() {
            return drawerRouter.get();
        }

        @Override
        public SubServiceResolver getSubServiceResolver() {
            return subServiceResolverProvider.get();
        }

        @Override
        public RideInfoSaver getRideInfoSaver() {
            return searchingForDriverUseCase.get();
        }

        /**
         * Calls ManagersFactory with the app module alone on each request; nothing here keeps the
         * result.
         */
        @Override
        public PlusOneManager getPlusOneManager() {
            return ManagersFactory.provideManagers(appModule);
        }

        /**
         * Builds the use case from a city service-area use case and the polygons provider and
         * polygons taken from the service-area module.
         */
        @Override
        public IsRoutePermittedUseCase createIsRoutePermittedUseCase() {
            return new IsRoutePermittedUseCase(
                    cityServiceAreaUseCase(),
                    PolygonsProviderFactory.providePolygonsProvider(serviceAreaModule),
                    PolygonsFactory.providePolygons(serviceAreaModule));
        }

        @Override
        public LogOutUseCase getLogOutUseCase() {
            return logOutUseCase.get();
        }

        /**
         * Forwards application injection to the private injectViaRiderApplication helper.
         */
        @Override
        public void injectApplication(ViaRiderApplication viaRiderApplication) {
            injectViaRiderApplication(viaRiderApplication);
        }

        @Override
        public LocationSelectionSource getLocationSelectionSource() {
            return locationSelectionSourceProvider.get();
        }

        /**
         * Gives the analytics module, an analytics use case and the local rider configuration
         * repository to ProvideAnalyticsFactory, which returns the consent-filtered tracker.
         */
        @Override
        public ConsentFilteredAnalyticsTracker createAnalyticsTracker() {
            return ProvideAnalyticsFactory.provideAnalytics(analyticsModule, analyticsUseCase(), localRiderConfigurationRepository.get());
        }

        @Override
        public ShareConfigurationRepository getShareConfigurationRepository() {
            return shareConfigurationRepository.get();
        }

        /**
         * Builds a tutorial repository from the tutorial module and a value obtained from the
         * application context module.
         */
        public TutorialRepository provideTutorialRepository() {
            return TutorialRepositoryFactory.provideTutorialRepository(tutorialModule, dagger.hilt.android.internal.modules.e.a(applicationContextModule));
        }

        @Override
        public NotesRepository getNotesRepository() {
            return notesRepository.get();
        }

        /**
         * Constructs a new polygons use case on each call from remote and local polygon
         * repositories, a nested polygons use case and the sub-service repository.
         */
        @Override
        public GetPolygonsUseCase getPolygonsUseCase() {
            return new GetPolygonsUseCase(
                    remotePolygonsRepository(),
                    localPolygonsRepository.get(),
                    createGetPolygonsUseCase(),
                    subServiceRepositoryProvider.get());
        }

        /**
         * Builds the use case from the city, service-area lookup and timeslot sources, together
         * with the feature-toggle repository, the location-selection source, a prescheduling
         * timeslots repository and the sub-service repository.
         */
        public UpdateTimeslotMethodsOnOriginSelectUseCase createUpdateTimeslotMethodsOnOriginSelectUseCase() {
            return new UpdateTimeslotMethodsOnOriginSelectUseCase(
                    cityProvider.get(),
                    cityServiceAreaUseCase(),
                    PolygonsProviderFactory.providePolygonsProvider(serviceAreaModule),
                    timeslotMethodsRepositoryProvider.get(),
                    localFeatureToggleRepositoryProvider.get(),
                    locationSelectionSourceProvider.get(),
                    PreschedulingTimeslotsRepositoryFactory.providePreschedulingTimeslotsRepository(appModule),
                    subServiceRepositoryProvider.get());
        }

        @Override
        public AppSettings getAppSettings() {
            return appSettingsProvider.get();
        }

        /**
         * Builds a new use case on each call with nineteen arguments; the local rider
         * configuration repository appears in both the first and the twelfth position, so keep the
         * argument order aligned with the UpdateCityUseCase constructor when changing it.
         */
        @Override
        public UpdateCityUseCase getUpdateCityUseCase() {
            return new UpdateCityUseCase(
                    localRiderConfigurationRepository.get(),
                    localFeatureToggleRepositoryProvider.get(),
                    commonRepository(),
                    credentialsRepositoryProvider.get(),
                    shareConfigurationRepository.get(),
                    cityProvider.get(),
                    ServiceAreaViewModelFactory.provideServiceAreaViewModel(serviceAreaModule),
                    ServiceAreaMapperFactory.provideServiceAreaMapper(serviceAreaModule),
                    appUtilsProvider.get(),
                    eventBusProvider.get(),
                    riderConfigRepositoryProvider.get(),
                    localRiderConfigurationRepository.get(),
                    remotePolygonsRepository(),
                    localPolygonsRepository.get(),
                    subServiceRepositoryProvider.get(),
                    accountDataManagerProvider.get(),
                    remoteShareConfigurationsRepository(),
                    splashUseCase(),
                    remoteCityRepository()
            );
        }

        /**
         * Uses the same shared-preferences and Gson providers as getRiderConfigurationCache but a
         * different factory, returning FeatureTogglesCache instead.
         */
        public FeatureTogglesCache provideSplashCacheUseCase() {
            return SplashCacheFactory2.provideSplashCache(appModule, sharedPreferences.get(), gsonProvider.get());
        }

        /**
         * Builds the configuration cache through SplashCacheEditorFactory from the app module,
         * shared preferences and Gson; no instance is held here.
         */
        @Override
        public RiderConfigurationCache getRiderConfigurationCache() {
            return SplashCacheEditorFactory.provideSplashCacheEditor(appModule, sharedPreferences.get(), gsonProvider.get());
        }

        @Override
        public GetAndCachePolygonsUseCase getAndCachePolygonsUseCase() {
            return getAndCachePolygonsUseCase.get();
        }

        /**
         * Wraps the service-area view model from the service-area module in a new
         * PolygonForLocationFinder on every call.
         */
        public PolygonForLocationFinder createServiceAreaUseCase() {
            return new PolygonForLocationFinder(ServiceAreaViewModelFactory.provideServiceAreaViewModel(serviceAreaModule));
        }

        @Override
        public DeleteAccountRepository getDeleteAccountRepository() {
            return deleteAccountRepositoryProvider.get();
        }

        @Override
        public AccessibilityVisibilityHelper getAccessibilityVisibilityHelper() {
            return accessibilityVisibilityHelper.get();
        }

        /**
         * Builds the fast-heartbeat use case through a factory from the app module and the
         * force-update check accessor.
         */
        @Override
        public FastHeartbeatUntilRideStatusChangeUseCase getFastHeartbeatUntilRideStatusChangeUseCase() {
            return FastHeartbeatUseCaseFactory.provideFastHeartbeatUseCase(appModule, forceUpdateCheckUseCaseAccessor.get());
        }

        @Override
        public RiderConfigRepository getRiderConfigRepository() {
            return riderConfigRepositoryProvider.get();
        }

        /**
         * Provider that pairs the owning singleton component with an integer id; the id is stored
         * at construction and never changed.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl applicationComponent;

            /**
             * Integer key for this provider, supplied by whoever creates it; it is final, so each
             * provider keeps one key for its lifetime.
             */
            private final int providerId;

            /**
             * Package-private constructor, so instances can only be created from code in this
             * package.
             */
            SwitchingProvider(SingletonComponentImpl applicationComponentParam, int providerIdParam) {
                this.applicationComponent = applicationComponentParam;
                this.providerId = providerIdParam;
            }

            /**
             * Static accessor that returns the component a given provider was created with, for
             * callers that hold only the provider.
             */
            static SingletonComponentImpl getApplicationComponent(SwitchingProvider provider) {
                return provider.applicationComponent;
            }
        }
    }
}
