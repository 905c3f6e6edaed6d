/*
 * Builds and wires the dependency-injection components for view models, views, fragments, services
 * and activities in the rider app. Each builder gets its parent component implementations through
 * its private constructor. It takes the Android object it needs through a setter that rejects
 * null; the view-model builder takes a SavedStateHandle and a ViewModelLifecycle instead. In
 * build() it checks that the setter ran, then constructs the matching component implementation and
 * passes those parents down. Child components therefore hold references to the singleton,
 * activity-retained, activity and fragment components above them and read shared bindings from
 * those objects instead of owning copies. The activity component fills activity fields through
 * static members-injector calls, setting base-activity fields before the fields of each activity
 * type, and the view component does the same for two custom views.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import via.rider.activities.BaseActivityMembersInjector;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginActivity_MembersInjector;
import via.rider.activities.MapActivity;
import via.rider.activities.MapActivityKt;
import via.rider.activities.MapActivityKtMembersInjector;
import via.rider.activities.MapActivityMembersInjector;
import via.rider.activities.multileg.MultilegRouteActivity;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.nextrides.MyNextJourneysMembersInjector;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter;
import via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter;

// Hilt component holder: builders for each Android component and the component
// implementations that inject their members.
public final class DaggerAppComponent {

    /**
     * Creates the view-model-level component. The two setters and build() can be called in any
     * order, but build() fails unless both savedStateHandle and viewModelLifecycle were set first.
     */
    private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
        /**
         * Stays null until savedStateHandle(...) is called; build() checks it before use.
         */
        private SavedStateHandle savedStateHandle;
        /**
         * Stays null until viewModelLifecycle(...) is called; checked in build() after the handle.
         */
        private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;
        /**
         * Parent components fixed at construction and handed unchanged to every
         * ViewModelComponentImpl this builder creates.
         */
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        @Override
        public ViewModelComponentBase build() {
            // checkBuilderRequirement throws an IllegalStateException naming SavedStateHandle when
            // the setter was skipped, so a missing handle fails here instead of later inside a
            // view model.
            dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            // The handle is checked first, so when both setters were skipped the reported error
            // names SavedStateHandle, not ViewModelLifecycle.
            dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
            // build() constructs a fresh RideHistoryRepositoryProvider and TripDetailsZoomModule
            // on every call, so view-model components from separate build() calls do not share
            // those module objects.
            return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new via.rider.features.history.RideHistoryRepositoryProvider(), new via.rider.features.trip_details.di.TripDetailsZoomModule(), savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // checkNotNull throws NullPointerException at once on a null handle. Returning this
            // lets the caller chain the lifecycle setter and build().
            this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
            // Rejects null the same way as the handle setter. Calling it twice keeps only the last
            // lifecycle passed.
            this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(lifecycle);
            return this;
        }

        /**
         * Private, so only code inside DaggerAppComponent can create this builder, and it must
         * supply both parent components up front.
         */
        private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Injects members into custom views that belong to an activity. It keeps the three ancestor
     * components so its injection methods can read bindings from them; the methods shown read only
     * the singleton component.
     */
    private static final class ViewComponentImpl extends FragmentComponentBase {
        private final ViewComponentImpl self = this;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityComponent;

        /**
         * Sets the use case on an AddressBottomView from the singleton component's tripRouteMapper
         * provider, resolved with get() at the moment of injection. The instance is returned for
         * chaining, and callers may ignore it.
         */
        @CanIgnoreReturnValue
        private AddressBottomView injectAddressBottomView2(AddressBottomView injectedInstance) {
            AddressBottomViewMembersInjector.injectUseCase(injectedInstance, SingletonComponentImpl.tripRouteMapper(singletonCImpl).get());
            return injectedInstance;
        }

        @CanIgnoreReturnValue
        private DrawerContainer injectDrawerContainer(DrawerContainer injectedInstance) {
            // The drawer container gets its use case from the same tripRouteMapper accessor as
            // AddressBottomView. Whether both views receive one shared object depends on how that
            // provider is scoped in the singleton component.
            DrawerContainerMembersInjector.injectUseCase(injectedInstance, SingletonComponentImpl.tripRouteMapper(singletonCImpl).get());
            return injectedInstance;
        }

        /**
         * Public entry point for DrawerContainer injection. It delegates to the private helper and
         * drops the returned instance.
         */
        @Override
        public void inject(DrawerContainer drawerContainer) {
            injectDrawerContainer(drawerContainer);
        }

        @Override
        public void injectProposalPrescheduling(ProposalPreschedulingView proposalPreschedulingView) {}

        /**
         * The private helper has a 2 suffix because Java does not allow two methods with the same
         * name and parameter type in one class, even when their return types differ.
         */
        @Override
        public void injectAddressBottomView(AddressBottomView addressBottomView) {
            injectAddressBottomView2(addressBottomView);
        }

        /**
         * The View argument matches the builder's call but is not stored; only the three ancestor
         * components are kept.
         */
        private ViewComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityComponent, View viewInstance) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Creates a ViewComponentImpl for one View under a given activity component. build() returns
     * it typed as FragmentComponentBase.
     */
    private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
        /**
         * Null until view(...) is called.
         */
        private View view;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;

        @Override
        public FragmentComponentBase build() {
            // Throws IllegalStateException when view(...) was never called, so a builder cannot
            // produce a component without its View.
            dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
            // Passes the three stored ancestors through unchanged, so every view component built
            // from this builder refers to the same activity component object.
            return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }

        @Override
        public ViewComponentBuilder view(View view) {
            // The parameter shadows the field, hence this.view. A null view throws
            // NullPointerException here, not in build().
            this.view = dagger.internal.Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Takes the ancestors at construction, so callers of the builder supply only the View.
         */
        private ViewComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Component for a view inside a fragment. It holds the ancestor chain down to the fragment
     * component and declares no injection methods of its own.
     */
    private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
        private final ViewWithFragmentComponentImpl self = this;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;
        /**
         * Links this view's component to the fragment component that sits one level below the
         * activity component.
         */
        private final FragmentComponentImpl fragmentCImpl;

        private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl, FragmentComponentImpl fragmentCImpl, View viewInstance) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Builder for ViewWithFragmentComponentImpl. Unlike ViewComponentBuilder it also carries the
     * enclosing fragment's component, so its result sits one level deeper in the chain.
     */
    private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
        private View view;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;
        private final FragmentComponentImpl fragmentComponentImpl;

        @Override
        public WorkerComponentBase build() {
            // Throws IllegalStateException if view(...) was not called first.
            dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
            // Parents go to the constructor in the order singleton, activity-retained, activity,
            // fragment, followed by the view.
            return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, view);
        }

        @Override
        public ViewWithFragmentComponentBuilder view(View view) {
            // Rejects null with NullPointerException; a second call replaces the stored view.
            this.view = dagger.internal.Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * The fragment component is fixed here, so every view component this builder produces
         * shares that one fragment component.
         */
        private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl, FragmentComponentImpl fragmentComponentImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentComponentImpl = fragmentComponentImpl;
        }
    }

    /**
     * Builder for the fragment-level component. build() returns a FragmentComponentImpl typed as
     * SplashComponentBase.
     */
    private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
        /**
         * Null until fragment(...) is called.
         */
        private Fragment fragment;
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;

        @Override
        public SplashComponentBase build() {
            // Throws IllegalStateException when no Fragment was supplied.
            dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // The new fragment component receives the same singleton, activity-retained and
            // activity components this builder was created with.
            return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            // A null fragment throws NullPointerException here. Returning this allows
            // fragment(f).build() in one expression.
            this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }

        private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Builder for service components. It carries only the singleton component, so a service's
     * component has no activity-level parent to read from.
     */
    private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
        /**
         * Null until service(...) is called.
         */
        private Service service;
        private final SingletonComponentImpl singletonCImpl;

        @Override
        public ServiceComponentBase build() {
            // Throws IllegalStateException when service(...) was never called.
            dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
            // Returns a ServiceInjector built from the singleton component and the required
            // Service.
            return new ServiceInjector(singletonCImpl, service);
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // A null service throws NullPointerException; the last non-null service set is the one
            // build() uses.
            this.service = dagger.internal.Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Activity-level component. Its private inject helpers fill an activity's fields from the
     * singleton and activity-retained components, plus a few bindings held in this component.
     */
    private static final class ActivityComponentImpl extends ActivityComponentBase {
        private dagger.internal.Provider<AdyenPaymentClient> adyenPaymentClientProvider;
        /**
         * Read through get() by injectMapActivity and injectMapActivityKt each time one of them
         * runs, supplying the payment client registry.
         */
        private dagger.internal.Provider<via.rider.features.payments.providers.PaymentClientRegistry> paymentClientProvider;
        /**
         * Source of the StateMachineDrawerAdapter handed to both map-activity injectors.
         */
        private dagger.internal.Provider<StateMachineDrawerAdapter> drawerAdapterProvider;
        /**
         * The singleton parent provides most injected fields and is read through static accessors
         * such as SingletonComponentImpl.cityManagerProvider(singletonComponent).
         */
        private final SingletonComponentImpl singletonComponent;
        /**
         * The activity-retained parent supplies the dialog manager, the dialogs module, the
         * proposal dialog navigator, accepting proposals, and the booking-flow and timeslot
         * navigators.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * The only module instance this component keeps. The map-activity injectors pass it to
         * provideNavigationRouter, so the router is requested from that factory once per
         * injection.
         */
        private final via.rider.features.navigation.NavigatorProvider navigationModule;

        /**
         * Receives five module instances and the Activity but keeps only navigationModule and the
         * two parent components.
         */
        private ActivityComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, via.rider.features.zoom_button.di.ZoomButtonModule zoomButtonModule, via.rider.features.map.di.MapModule mapModule, via.rider.features.navigation.NavigatorProvider navigationModule, via.rider.features.payments.di.PaymentsModule paymentsModule, via.rider.features.support.di.SupportUseCaseModule supportUseCaseModule, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.navigationModule = navigationModule;
        }

        /**
         * Fills a LoginActivity with the 23 base-activity fields first, then three login-specific
         * fields.
         */
        @CanIgnoreReturnValue
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            // Base-activity fields are set before subclass fields, which is the order member
            // injection uses for a class hierarchy. Each value is requested from its provider at
            // this point.
            BaseActivityMembersInjector.injectCityManager(instance, SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRiderManager(instance, SingletonComponentImpl.riderManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCredentialsRepository(instance, SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideRepository(instance, SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLoginEmailRepository(instance, SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectPassRepository(instance, SingletonComponentImpl.passRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideDetailsRepository(instance, SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCommonRepository(instance, SingletonComponentImpl.commonRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
            // Unlike the fields around it, the share use case comes from createShareUseCase() and
            // not from a provider's get().
            BaseActivityMembersInjector.injectShareUseCase(instance, createShareUseCase());
            BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserPhotoRepository(instance, SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
            // userProfileUpdate() is called on the singleton component instance, not through a
            // static provider accessor.
            BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
            BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectForceUpdateUseCase(instance, SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectAccountDataManager(instance, SingletonComponentImpl.accountDataManagerProvider(singletonComponent).get());
            // The dialog manager comes from the activity-retained component, not the singleton
            // one, so activities under the same retained component read it from a shared parent.
            BaseActivityMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            BaseActivityMembersInjector.injectAccountManager(instance, SingletonComponentImpl.accountManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareConfigurationRepository(instance, SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
            // Login-specific fields follow the base ones. The login helper and the consent
            // repository come from direct calls on the singleton component, not from a provider's
            // get().
            LoginActivity_MembersInjector.injectLoginHelper(instance, SingletonComponentImpl.loginHelper(singletonComponent));
            LoginActivity_MembersInjector.injectRiderConsentStatusRepository(instance, singletonComponent.getRiderConsentStatusRepository());
            LoginActivity_MembersInjector.injectLeanplumManager(instance, SingletonComponentImpl.leanplumManagerProvider(singletonComponent).get());
            return instance;
        }

        /**
         * Fills a MapActivity with the 23 base fields, then 25 map fields taken from the singleton
         * component, the activity-retained component, and this component's own providers and
         * navigation module.
         */
        @CanIgnoreReturnValue
        private MapActivity injectMapActivity(MapActivity instance) {
            BaseActivityMembersInjector.injectCityManager(instance, SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRiderManager(instance, SingletonComponentImpl.riderManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCredentialsRepository(instance, SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideRepository(instance, SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLoginEmailRepository(instance, SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectPassRepository(instance, SingletonComponentImpl.passRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideDetailsRepository(instance, SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCommonRepository(instance, SingletonComponentImpl.commonRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareUseCase(instance, createShareUseCase());
            BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserPhotoRepository(instance, SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
            BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectForceUpdateUseCase(instance, SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectAccountDataManager(instance, SingletonComponentImpl.accountDataManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            BaseActivityMembersInjector.injectAccountManager(instance, SingletonComponentImpl.accountManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareConfigurationRepository(instance, SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
            MapActivityMembersInjector.injectRiderConsentStatusRepository(instance, singletonComponent.getRiderConsentStatusRepository());
            MapActivityMembersInjector.injectHeartbeatState(instance, SingletonComponentImpl.heartbeatStateProvider(singletonComponent).get());
            MapActivityMembersInjector.injectHeartbeatManager(instance, SingletonComponentImpl.heartbeatManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectDrawerRouter(instance, SingletonComponentImpl.drawerRouterProvider(singletonComponent).get());
            MapActivityMembersInjector.injectAccessibilityVisibilityHelper(instance, SingletonComponentImpl.accessibilityVisibilityHelperProvider(singletonComponent).get());
            // zoomButtonUseCase() and createSupportHelperInstance() are methods on this component
            // and are called again for every injection.
            MapActivityMembersInjector.injectZoomButtonUseCase(instance, zoomButtonUseCase());
            MapActivityMembersInjector.injectMultiLegRepository(instance, SingletonComponentImpl.multiLegRepositoryProvider(singletonComponent).get());
            MapActivityMembersInjector.injectVanRoute(instance, SingletonComponentImpl.vanRouteProvider(singletonComponent).get());
            // paymentClientProvider belongs to this activity component, so the registry is
            // resolved at activity level, not from the singleton.
            MapActivityMembersInjector.injectPaymentClientRegistry(instance, paymentClientProvider.get());
            MapActivityMembersInjector.injectConfirmPaymentUseCase(instance, SingletonComponentImpl.confirmPaymentUseCaseProvider(singletonComponent).get());
            MapActivityMembersInjector.injectSupportHelper(instance, createSupportHelperInstance());
            MapActivityMembersInjector.injectSearchDataSource(instance, SingletonComponentImpl.searchDataSourceProvider(singletonComponent).get());
            MapActivityMembersInjector.injectNavDrawerManager(instance, SingletonComponentImpl.navDrawerManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectDeepLinksDataSource(instance, SingletonComponentImpl.deepLinksDataSourceProvider(singletonComponent).get());
            MapActivityMembersInjector.injectFcmService(instance, SingletonComponentImpl.fcmServiceProvider(singletonComponent).get());
            // The log-out use case is also set by the base injector above. The two values come
            // from separate get() calls on logOutUseCaseProvider.
            MapActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            MapActivityMembersInjector.injectServiceManager(instance, SingletonComponentImpl.serviceManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectMapMain(instance, SingletonComponentImpl.mapMainProvider(singletonComponent).get());
            // navigationModule is the instance ActivityComponentBuilder.build created for this
            // component, so map activities injected through one component get routers from the
            // same module object.
            MapActivityMembersInjector.injectNavigationRouter(instance, via.rider.features.navigation.NavigationRouterFactory.provideNavigationRouter(navigationModule));
            // The dialog use case is made by DialogUseCaseFactory.create from the
            // activity-retained component's dialogsModule, not from a provider.
            MapActivityMembersInjector.injectDialogUseCase(instance, via.rider.features.dialogs.DialogUseCaseFactory.create(ActivityRetainedComponentImpl.dialogsModule(activityRetainedComponent)));
            // Uses this component's drawerAdapterProvider, resolved at the moment the activity is
            // injected.
            MapActivityMembersInjector.injectStateMachineDrawerAdapter(instance, drawerAdapterProvider.get());
            // The proposal dialog navigator and the accept-proposals use case both come from the
            // activity-retained component.
            MapActivityMembersInjector.injectProposalDialogNavigator(instance, ActivityRetainedComponentImpl.proposalDialogNavigatorProvider(activityRetainedComponent).get());
            MapActivityMembersInjector.injectAcceptProposalsUseCase(instance, ActivityRetainedComponentImpl.acceptProposalsUseCaseProvider(activityRetainedComponent).get());
            MapActivityMembersInjector.injectFeedbackDialogManager(instance, SingletonComponentImpl.feedbackDialogManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectLeanplumManager(instance, SingletonComponentImpl.leanplumManagerProvider(singletonComponent).get());
            return instance;
        }

        /**
         * Fills a MapActivityKt with the same 48 fields injectMapActivity sets, in the same order,
         * then eight more. A change to the MapActivity field list has to be made in both helpers
         * to keep them matching.
         */
        @CanIgnoreReturnValue
        private MapActivityKt injectMapActivityKt(MapActivityKt instance) {
            BaseActivityMembersInjector.injectCityManager(instance, SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRiderManager(instance, SingletonComponentImpl.riderManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCredentialsRepository(instance, SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideRepository(instance, SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLoginEmailRepository(instance, SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectPassRepository(instance, SingletonComponentImpl.passRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideDetailsRepository(instance, SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCommonRepository(instance, SingletonComponentImpl.commonRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareUseCase(instance, createShareUseCase());
            BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserPhotoRepository(instance, SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
            BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectForceUpdateUseCase(instance, SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectAccountDataManager(instance, SingletonComponentImpl.accountDataManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            BaseActivityMembersInjector.injectAccountManager(instance, SingletonComponentImpl.accountManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareConfigurationRepository(instance, SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
            // From here to the LeanplumManager line this repeats the 25 MapActivity fields
            // exactly.
            MapActivityMembersInjector.injectRiderConsentStatusRepository(instance, singletonComponent.getRiderConsentStatusRepository());
            MapActivityMembersInjector.injectHeartbeatState(instance, SingletonComponentImpl.heartbeatStateProvider(singletonComponent).get());
            MapActivityMembersInjector.injectHeartbeatManager(instance, SingletonComponentImpl.heartbeatManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectDrawerRouter(instance, SingletonComponentImpl.drawerRouterProvider(singletonComponent).get());
            MapActivityMembersInjector.injectAccessibilityVisibilityHelper(instance, SingletonComponentImpl.accessibilityVisibilityHelperProvider(singletonComponent).get());
            MapActivityMembersInjector.injectZoomButtonUseCase(instance, zoomButtonUseCase());
            MapActivityMembersInjector.injectMultiLegRepository(instance, SingletonComponentImpl.multiLegRepositoryProvider(singletonComponent).get());
            MapActivityMembersInjector.injectVanRoute(instance, SingletonComponentImpl.vanRouteProvider(singletonComponent).get());
            MapActivityMembersInjector.injectPaymentClientRegistry(instance, paymentClientProvider.get());
            MapActivityMembersInjector.injectConfirmPaymentUseCase(instance, SingletonComponentImpl.confirmPaymentUseCaseProvider(singletonComponent).get());
            MapActivityMembersInjector.injectSupportHelper(instance, createSupportHelperInstance());
            MapActivityMembersInjector.injectSearchDataSource(instance, SingletonComponentImpl.searchDataSourceProvider(singletonComponent).get());
            MapActivityMembersInjector.injectNavDrawerManager(instance, SingletonComponentImpl.navDrawerManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectDeepLinksDataSource(instance, SingletonComponentImpl.deepLinksDataSourceProvider(singletonComponent).get());
            MapActivityMembersInjector.injectFcmService(instance, SingletonComponentImpl.fcmServiceProvider(singletonComponent).get());
            MapActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            MapActivityMembersInjector.injectServiceManager(instance, SingletonComponentImpl.serviceManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectMapMain(instance, SingletonComponentImpl.mapMainProvider(singletonComponent).get());
            MapActivityMembersInjector.injectNavigationRouter(instance, via.rider.features.navigation.NavigationRouterFactory.provideNavigationRouter(navigationModule));
            MapActivityMembersInjector.injectDialogUseCase(instance, via.rider.features.dialogs.DialogUseCaseFactory.create(ActivityRetainedComponentImpl.dialogsModule(activityRetainedComponent)));
            MapActivityMembersInjector.injectStateMachineDrawerAdapter(instance, drawerAdapterProvider.get());
            MapActivityMembersInjector.injectProposalDialogNavigator(instance, ActivityRetainedComponentImpl.proposalDialogNavigatorProvider(activityRetainedComponent).get());
            MapActivityMembersInjector.injectAcceptProposalsUseCase(instance, ActivityRetainedComponentImpl.acceptProposalsUseCaseProvider(activityRetainedComponent).get());
            MapActivityMembersInjector.injectFeedbackDialogManager(instance, SingletonComponentImpl.feedbackDialogManagerProvider(singletonComponent).get());
            MapActivityMembersInjector.injectLeanplumManager(instance, SingletonComponentImpl.leanplumManagerProvider(singletonComponent).get());
            // Kotlin-activity fields come last. The proposal dialog navigator is set again on the
            // next line through MapActivityKtMembersInjector, with its own get() on the same
            // activity-retained accessor used above.
            MapActivityKtMembersInjector.injectProposalUseCase(instance, createProposalUseCase());
            MapActivityKtMembersInjector.injectProposalDialogNavigator(instance, ActivityRetainedComponentImpl.proposalDialogNavigatorProvider(activityRetainedComponent).get());
            // Booking-flow and timeslot navigators come from the activity-retained component, as
            // the proposal dialog navigator does.
            MapActivityKtMembersInjector.injectBookingFlowNavigator(instance, ActivityRetainedComponentImpl.bookingFlowNavigatorProvider(activityRetainedComponent).get());
            MapActivityKtMembersInjector.injectTimeslotsNavigator(instance, ActivityRetainedComponentImpl.timeslotsNavigatorProvider(activityRetainedComponent).get());
            MapActivityKtMembersInjector.injectHomeSearchDataSource(instance, homeSearchDataSourceProvider.get());
            // ProposalFlowsHandlerFactory builds the proposal flows handler from the singleton
            // component's proposalModule each time this helper runs.
            MapActivityKtMembersInjector.injectProposalFlowsHandler(instance, via.rider.features.proposal.di.ProposalFlowsHandlerFactory.provideProposalFlowsHandler(SingletonComponentImpl.proposalModule(singletonComponent)));
            // createSubServiceBrowseUseCase() is called per injection, like
            // createProposalUseCase() above.
            MapActivityKtMembersInjector.injectSubServiceBrowseUseCase(instance, createSubServiceBrowseUseCase());
            MapActivityKtMembersInjector.injectRideCappingDataSource(instance, SingletonComponentImpl.rideCappingDataSourceProvider(singletonComponent).get());
            return instance;
        }

        /**
         * MultilegRouteActivity receives only the 23 base-activity fields; no members injector
         * specific to it is called.
         */
        @CanIgnoreReturnValue
        private MultilegRouteActivity injectMultilegRouteActivity(MultilegRouteActivity instance) {
            BaseActivityMembersInjector.injectCityManager(instance, SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRiderManager(instance, SingletonComponentImpl.riderManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCredentialsRepository(instance, SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideRepository(instance, SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLoginEmailRepository(instance, SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectPassRepository(instance, SingletonComponentImpl.passRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideDetailsRepository(instance, SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCommonRepository(instance, SingletonComponentImpl.commonRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareUseCase(instance, createShareUseCase());
            BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserPhotoRepository(instance, SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
            BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectForceUpdateUseCase(instance, SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectAccountDataManager(instance, SingletonComponentImpl.accountDataManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            BaseActivityMembersInjector.injectAccountManager(instance, SingletonComponentImpl.accountManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareConfigurationRepository(instance, SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
            // The instance is returned unchanged after the last base field, so callers can chain
            // or ignore it.
            return instance;
        }

        /**
         * Fills MyNextJourneysActivity with the 23 base fields plus five of its own.
         */
        @CanIgnoreReturnValue
        private MyNextJourneysActivity injectMyNextJourneysActivity(MyNextJourneysActivity instance) {
            BaseActivityMembersInjector.injectCityManager(instance, SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRiderManager(instance, SingletonComponentImpl.riderManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCredentialsRepository(instance, SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideRepository(instance, SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLoginEmailRepository(instance, SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectPassRepository(instance, SingletonComponentImpl.passRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectRideDetailsRepository(instance, SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectCommonRepository(instance, SingletonComponentImpl.commonRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareUseCase(instance, createShareUseCase());
            BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserPhotoRepository(instance, SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUpdateMParticleUserAttributesUseCase(instance, SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
            BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectLogOutUseCase(instance, SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectForceUpdateUseCase(instance, SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectAccountDataManager(instance, SingletonComponentImpl.accountDataManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            BaseActivityMembersInjector.injectAccountManager(instance, SingletonComponentImpl.accountManagerProvider(singletonComponent).get());
            BaseActivityMembersInjector.injectShareConfigurationRepository(instance, SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
            // The cancellation use case and heartbeat state come from the singleton component.
            MyNextJourneysMembersInjector.injectCancellationUseCase(instance, SingletonComponentImpl.cancellationUseCaseProvider(singletonComponent).get());
            MyNextJourneysMembersInjector.injectHeartbeatState(instance, SingletonComponentImpl.heartbeatStateProvider(singletonComponent).get());
            // The dialog manager is set a second time through MyNextJourneysMembersInjector, from
            // a separate get() on the same activity-retained accessor the base injector used.
            MyNextJourneysMembersInjector.injectDialogManager(instance, ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponent).get());
            // Both formatters are created with new on every injection, so each activity instance
            // gets its own DateLabelFormatter and DateRangeFormatter.
            MyNextJourneysMembersInjector.injectDateLabelFormatter(instance, new DateLabelFormatter());
            MyNextJourneysMembersInjector.injectDateRangeFormatter(instance, new DateRangeFormatter());
            return instance;
        }
    }

    /**
     * Builder for the activity component. It carries the singleton and activity-retained parents
     * and creates the navigation module each activity component uses.
     */
    private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Null until activity(...) is called.
         */
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // A null activity throws NullPointerException here. Returning this lets the caller
            // chain build().
            this.activity = dagger.internal.Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            // Throws IllegalStateException when no Activity was supplied.
            dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Five module instances are constructed fresh on every build(), so separate activity
            // components never share module objects, including the NavigatorProvider behind their
            // navigation routers.
            return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new via.rider.features.zoom_button.di.ZoomButtonModule(), new via.rider.features.map.di.MapModule(), new via.rider.features.navigation.NavigatorProvider(), new via.rider.features.payments.di.PaymentsModule(), new via.rider.features.support.di.SupportUseCaseModule(), activity);
        }

        /**
         * Both parents are fixed here, so every activity component from this builder shares one
         * activity-retained component.
         */
        private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }
}
