/*
 * Builds the app's layered dependency graph: builders collect the Android object each layer needs,
 * and the component classes hand out dependencies drawn from their parent layers. Each builder
 * holds references to its parent components, rejects a null argument as soon as it is set, checks
 * at build time that every required argument was supplied, and then constructs the matching
 * component with those parents. Child components never create shared dependencies themselves. They
 * reach them through static accessors on the singleton and activity-retained parents, then cast
 * the raw Provider results. ActivityComponentImpl sets activity fields through members-injector
 * setters, and its private getters assemble a fresh helper object graph on every call from those
 * parent providers and the module instances it holds.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.data_manager.LogoutStatusEmitter;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.ViaPassActivity_MembersInjector;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.ViaRiderBaseActivityMembersInjector;
import via.rider.activities.searchingfordriver.usecase.PickupCameraUpdateProvider;
import via.rider.activities.support.BaseSupportActivity_MembersInjector;
import via.rider.activities.support.SupportActionActivity;
import via.rider.activities.support.SupportActionActivityMembersInjector;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.activities.support.SupportCenterActivityMembersInjector;
import via.rider.activities.tickets.navigator.TicketDialogNavigator;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.city.CityManager;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.common.use_case.CameraBoundsBuilder;
import via.rider.features.common.use_case.ListenForSubServiceMapActivityBrowseEventUseCase;
import via.rider.features.common.use_case.MapCameraMover;
import via.rider.features.debug.settings.repository.DevSettingsRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.home_search_screen.usecase.ZoomStateCameraUpdateMapper;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.poi.zoom.ZoomToBoundsCameraUpdate;
import via.rider.features.proposal.usecase.CameraBoundsUpdater;
import via.rider.features.proposal.usecase.ProposalAnnouncementHandler;
import via.rider.features.share.ShareIntentFactory;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.CreateMapActivityIntentUseCase;
import via.rider.features.splash.usecase.DeeplinkErrorDialogHandler;
import via.rider.features.splash.usecase.ShowHomeScreenFromSplashUseCase;
import via.rider.features.splash.usecase.SplashInitializer;
import via.rider.features.splash.usecase.SplashIntentHandler;
import via.rider.features.splash.usecase.StartMapActivityFromSplashUseCase;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.support.LogArchiver;
import via.rider.features.support.SupportPresenter;
import via.rider.features.support.SupportRepository;
import via.rider.features.support.di.SupportApplicationFactory;
import via.rider.features.support.di.SupportPresenterFactory;
import via.rider.features.support.di.SupportRepositoryFactory;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.trip_details.usecase.zoom_padding.BoundsCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.MapElementsCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.RoutePaddingCameraUpdate;
import via.rider.features.trip_details.usecase.zoom_padding.SinglePointCameraUpdate;
import via.rider.features.zoom_button.MarkerSizeCalculator;
import via.rider.features.zoom_button.di.BoundsCameraUpdateFactory;
import via.rider.features.zoom_button.di.HomeSearchZoomFactory;
import via.rider.features.zoom_button.di.MapElementsCameraUpdateFactory;
import via.rider.features.zoom_button.di.RoutePaddingCameraUpdateFactory;
import via.rider.features.zoom_button.di.SinglePointCameraUpdateFactory;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.features.zoom_button.di.ZoomButtonUseCaseFactory;
import via.rider.features.zoom_button.usecase.ZoomStateCameraUpdateUseCase;
import via.rider.managers.AppSettings;
import via.rider.repository.AuthErrorRepository;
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
import via.rider.statemachine.TripStateMachine;
import via.rider.util.ViaLocationProvider2;

// Generated dependency-injection component with its nested builders and subcomponents.
public final class DaggerAppComponent {
  /**
   * Component bound to a single View inside an activity, returned to callers as
   * FragmentComponentBase by ViewComponentBuilder. Its only real work is placing a MapCameraMover
   * from the singleton layer into the two view types that need one. It holds its three parents and
   * no bindings of its own.
   */
  private static final class ViewComponentImpl extends FragmentComponentBase {
    private final ViewComponentImpl self = this;

    /**
     * Only the three parent components are stored. The View argument is accepted so the builder's
     * required-argument check has something to pass along, but this constructor does not keep it.
     */
    private ViewComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View view) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedComponent = activityRetainedComponentImpl;
      this.activityComponent = activityComponentImpl;
    }

    /**
     * Parent links through which every dependency is resolved. This component never creates or
     * replaces them, so their lifetimes belong to the enclosing activity and application.
     */
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Nothing is assigned here. ProposalPreschedulingView gets no fields from this component, so
     * calling this method has no effect.
     */
    @Override
    public void injectProposalPreschedulingView(ProposalPreschedulingView proposalPreschedulingView) {
    }

    /**
     * Delegates to the field-setting helper and ignores its return value, which the helper's
     * annotation permits.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView addressBottomView) {
      injectAddressBottomViewFields(addressBottomView);
    }

    /**
     * Same delegation pattern as injectAddressBottomView, so both views receive the mover by the
     * same path.
     */
    @Override
    public void injectDrawerContainer(DrawerContainer drawerContainer) {
      injectDrawerContainerFields(drawerContainer);
    }

    /**
     * Sets the view's use-case field to the MapCameraMover obtained from the singleton accessor.
     * The accessor returns a raw Provider, which is why get() is cast before being passed. The
     * same instance is returned so a caller could chain calls, but the public inject methods
     * discard it.
     */
    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomViewFields(AddressBottomView instance) {
      // If the singleton binding held some type other than MapCameraMover, this cast would throw
      // ClassCastException at injection time, not at build time.
      AddressBottomViewMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Identical in shape to the AddressBottomView helper. Whether the two views share one
     * MapCameraMover object depends on how the singleton provider scopes it, which this code does
     * not decide.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainerFields(DrawerContainer instance) {
      DrawerContainerMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.getMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }
  }

  /**
   * Component for a View created inside a fragment, exposed as WorkerComponentBase by its builder.
   * It keeps four parent references, singleton through fragment, and declares no injection
   * methods. Any dependency resolved for it therefore comes entirely from those parents.
   */
  private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
    private final ViewWithFragmentComponentImpl self = this;

    /**
     * Stores the four parents in hierarchy order. The View parameter only satisfies the builder
     * contract and is not kept.
     */
    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View view) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedComponent = activityRetainedComponentImpl;
      this.activityCImpl = activityComponentImpl;
      this.fragmentCImpl = fragmentComponentImpl;
    }

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentCImpl;
  }

  /**
   * One-shot builder for a service-level component. Its only parent is the singleton, so services
   * cannot see activity or retained bindings.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Stays null until service() is called. build() depends on this being set.
     */
    private Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
    }

    /**
     * checkNotNull throws NullPointerException straight away on a null service, so the error
     * appears at the caller rather than later in build(). Returns this for chaining, and a second
     * call overwrites the first value.
     */
    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming Service when service() was never
     * called. On success, each build() returns a new ServiceInjector tied to the singleton and the
     * stored service.
     */
    @Override
    public ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceInjector(singletonCImpl, service);
    }
  }

  /**
   * Builder for a view-model component. It needs both a SavedStateHandle and a ViewModelLifecycle,
   * and it carries the singleton and activity-retained parents, but no activity, so view models
   * cannot reach activity-level bindings.
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Together with viewModelLifecycle, this stays null until its setter runs, and build() rejects
     * either one being null.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedComponentImpl;
    }

    /**
     * Rejects null immediately with NullPointerException. Returns this so it can be chained with
     * viewModelLifecycle() in either order.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Same contract as savedStateHandle(): null is rejected at once, and a repeated call replaces
     * the stored value.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * The handle is checked before the lifecycle. If both are missing, the IllegalStateException
     * names SavedStateHandle. New RideHistoryRepositoryProvider and TripDetailsZoomModule
     * instances are created on every build, so no two view-model components share module objects.
     */
    @Override
    public ViewModelComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for ViewComponentImpl. It captures three parent components when created and needs one
   * View before build().
   */
  private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * The only mutable state in this builder. It is null until view() is called.
     */
    private View view;

    private ViewComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedComponentImpl;
      this.activityCImpl = activityComponentImpl;
    }

    /**
     * A null view fails here with NullPointerException, not at build time.
     */
    @Override
    public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Declared to return FragmentComponentBase, but it builds a ViewComponentImpl. The View check
     * throws IllegalStateException if view() was skipped.
     */
    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for ViewWithFragmentComponentImpl. On top of the three activity-level parents it
   * captures the fragment component, so the resulting component can resolve through four layers.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * The fragment component supplied when the builder was created. It is passed unchanged into
     * the component being built.
     */
    private final FragmentComponentImpl fragmentComponent;

    private View view;

    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedComponentImpl;
      this.activityCImpl = activityComponentImpl;
      this.fragmentComponent = fragmentComponentImpl;
    }

    /**
     * Rejects null immediately and returns this. Calling it again replaces the stored View.
     */
    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Declared to return WorkerComponentBase. It fails with IllegalStateException when no View was
     * set, and otherwise passes all four parents plus the view to the new component.
     */
    @Override
    public WorkerComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponent, view);
    }
  }

  /**
   * Builder for the fragment component. Its parents are the singleton, activity-retained and
   * activity components, and it needs one Fragment.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedComponentImpl;
      this.activityCImpl = activityComponentImpl;
    }

    /**
     * A null fragment triggers NullPointerException here, so build() only ever sees null when this
     * method was never called.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Returns a FragmentComponentImpl typed as SplashComponentBase. The Fragment requirement is
     * checked before construction, so no component exists without its fragment.
     */
    @Override
    public SplashComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for ActivityComponentImpl. It is created with the singleton and activity-retained
   * parents and needs the Activity before build().
   */
  private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonCImpl = singletonComponentImpl;
      this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    /**
     * Rejects null with NullPointerException and returns this for chaining.
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Checks that the activity was set, then builds the component with new instances of five
     * modules: ZoomButtonModule, MapModule, NavigatorProvider, PaymentsModule and
     * SupportUseCaseModule. Every activity component therefore gets its own module objects rather
     * than sharing them across activities.
     */
    @Override
    public ViaRiderComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
    }
  }

  /**
   * Activity-level component. It injects the base activity and its subclasses, and builds camera,
   * splash, support and share helpers. Most of what it hands out comes from the singleton parent
   * through raw providers. The dialog-related pieces come from the activity-retained parent. The
   * support and zoom pieces go through factory methods that take this component's module
   * instances.
   */
  private static final class ActivityComponentImpl extends ViaRiderComponentBase {
    /**
     * Payment-related provider fields, read by the static access methods so other classes can
     * reach them without calling get().
     */
    private Provider<BraintreeClientTokenProviderRequestedUseCase> braintreeClientTokenProviderRequestedUseCaseProvider;

    private Provider<AdyenPaymentClient> paymentClient2Provider;

    private Provider<BraintreePaymentClient> dynamicPaymentClientProvider;

    private Provider<BraintreePaymentClient> navigationModuleProvider;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Parent whose static accessors supply most dependencies in this class. Every cast below
     * depends on those accessors returning raw Provider instances.
     */
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * The activity this component serves. It is passed to the support presenter factory, so a
     * presenter built here is tied to this activity.
     */
    private final Activity activity;

    /**
     * Kept because each camera-update factory takes it as its first argument. Out of the modules
     * the builder creates, only this one and supportModule are kept.
     */
    private final ZoomButtonModule zoomButtonModule;

    /**
     * Receiver for SupportPresenterFactory, SupportRepositoryFactory and SupportApplicationFactory
     * calls. All support-related objects built here go through it.
     */
    private final SupportUseCaseModule supportModule;

    /**
     * Keeps the two parents, the zoom and support modules, and the activity. The map, navigator
     * and payments module arguments are not stored in any field.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ZoomButtonModule zoomButtonModuleParam, MapModule mapModuleParam,
        NavigatorProvider navigatorProviderParam, PaymentsModule paymentsModuleParam,
        SupportUseCaseModule supportUseCaseModuleParam, Activity activityParam) {
      this.singletonComponent = singletonComponentImpl;
      this.activityRetainedComponent = activityRetainedComponentImpl;
      this.zoomButtonModule = zoomButtonModuleParam;
      this.supportModule = supportUseCaseModuleParam;
      this.activity = activityParam;
    }

    // Accessors for the scoped providers of this component.
    static Provider accessDynamicPaymentClientProvider(ActivityComponentImpl component) {
      // Returns the provider itself without calling get(). Because the type is raw, callers must
      // cast whatever get() later returns.
      return component.dynamicPaymentClientProvider;
    }

    /**
     * Sets the fields SupportActionActivity inherits from the base activity, then its own support
     * service. The base setters run first, following Dagger's supertype-first order for members
     * injection. The base sequence matches injectViaRiderBaseActivity, so a change to the base
     * fields has to be repeated in each activity inject method.
     */
    @CanIgnoreReturnValue
    private SupportActionActivity injectSupportActionActivity(SupportActionActivity instance) {
      // Each singleton accessor returns a raw Provider, so its get() result is cast to the field
      // type. A mismatched binding fails here with ClassCastException.
      ViaRiderBaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.getCityManagerProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.getAppSettingsProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.getRideRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.getLoginEmailRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.getNewViaPassRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.getRideDetailsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      // Not taken from a provider. createShareUseCase builds a new ShareIntentFactory for every
      // activity it injects.
      ViaRiderBaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.getUserPhotoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.getUserHelpInfoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.getUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      // An ordinary method on the singleton component instead of a provider accessor, so it is
      // called once per injection and needs no cast.
      ViaRiderBaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.getUserProfileUpdate());
      ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.getLogOutUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.getShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonComponent).get());
      // The only base-activity field resolved through the activity-retained parent instead of the
      // singleton.
      ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManagerProvider(activityRetainedComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.getLogoutStatusEmitterProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.getShareConfigurationRepositoryProvider(singletonComponent).get());
      // The subclass's own field is set after every base field. The value comes from
      // getSupportPresenter, which invokes its factory again on each call.
      SupportActionActivityMembersInjector.injectSupportService(instance, getSupportPresenter());
      return instance;
    }

    static Provider accessNavigationModuleProvider(ActivityComponentImpl component) {
      // Like the other access methods, this hands out the raw provider and leaves it to the caller
      // when, and how often, to call get().
      return component.navigationModuleProvider;
    }

    /**
     * Runs the shared base-activity setters, then the BaseSupportActivity fields, then the
     * SupportCenterActivity fields, following the class hierarchy from top to bottom.
     */
    @CanIgnoreReturnValue
    private SupportCenterActivity injectSupportCenterActivity(SupportCenterActivity instance) {
      ViaRiderBaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.getCityManagerProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.getAppSettingsProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.getRideRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.getLoginEmailRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.getNewViaPassRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.getRideDetailsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.getUserPhotoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.getUserHelpInfoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.getUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.getUserProfileUpdate());
      ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.getLogOutUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.getShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManagerProvider(activityRetainedComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.getLogoutStatusEmitterProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.getShareConfigurationRepositoryProvider(singletonComponent).get());
      // getSupportPresenter runs here and again for the service field below. Each call resolves
      // the repository and log archiver anew, so the two fields hold separately produced results
      // unless the factory returns a shared one.
      BaseSupportActivity_MembersInjector.injectSupportManager(instance, getSupportPresenter());
      BaseSupportActivity_MembersInjector.injectHeartbeat(instance, (HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(singletonComponent).get());
      // The setter named injectSupportPresenter gets the result of getSupportRepository, which is
      // a separate factory call from the repository used inside getSupportPresenter.
      BaseSupportActivity_MembersInjector.injectSupportPresenter(instance, getSupportRepository());
      SupportCenterActivityMembersInjector.injectSupportService(instance, getSupportPresenter());
      // Obtained directly from a singleton static method that returns a typed value, so no cast is
      // needed.
      SupportCenterActivityMembersInjector.injectGetClientSupportUrlUseCase(instance, SingletonComponentImpl.getClientSupportUrlUseCase(singletonComponent));
      return instance;
    }

    static Provider accessBraintreePaymentClientProvider(ActivityComponentImpl component) {
      // Raw provider handed out with get() deferred. Callers must cast its result.
      return component.braintreePaymentClientProvider;
    }

    /**
     * Same base-activity sequence, followed by three ViaPassActivity fields: the support
     * presenter, a payment provider and the payment confirmation use case.
     */
    @CanIgnoreReturnValue
    private ViaPassActivity injectViaPassActivity(ViaPassActivity instance) {
      ViaRiderBaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.getCityManagerProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.getAppSettingsProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.getRideRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.getLoginEmailRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.getNewViaPassRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.getRideDetailsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.getUserPhotoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.getUserHelpInfoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.getUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.getUserProfileUpdate());
      ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.getLogOutUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.getShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManagerProvider(activityRetainedComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.getLogoutStatusEmitterProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.getShareConfigurationRepositoryProvider(singletonComponent).get());
      ViaPassActivity_MembersInjector.injectSupportInfo(instance, getSupportPresenter());
      // The payment provider comes from a provider held by this activity component, not by the
      // singleton, so it resolves at activity level.
      ViaPassActivity_MembersInjector.injectPaymentProvider(instance, paymentClientProvider.get());
      // The confirmation use case still comes from the singleton, even though the payment client
      // next to it is resolved at activity level.
      ViaPassActivity_MembersInjector.injectConfirmPaymentUseCase(instance, (ConfirmPaymentUseCase) SingletonComponentImpl.getConfirmPaymentUseCaseProvider(singletonComponent).get());
      return instance;
    }

    static Provider accessBraintreeClientTokenProviderRequestedUseCaseProvider(ActivityComponentImpl component) {
      // Exposes the provider field as-is. Nothing about get() is decided here.
      return component.braintreeClientTokenProviderRequestedUseCaseProvider;
    }

    /**
     * Base-only injection for activities that add no injected fields of their own. It is the
     * reference sequence the subclass inject methods reproduce before adding their own setters.
     */
    @CanIgnoreReturnValue
    private ViaRiderBaseActivity injectViaRiderBaseActivity(ViaRiderBaseActivity instance) {
      ViaRiderBaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.getCityManagerProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.getAppSettingsProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.getRideRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.getLoginEmailRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.getNewViaPassRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.getRideDetailsRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.getRiderConfigRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      ViaRiderBaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.getIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.getUserPhotoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.getUserHelpInfoRepositoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.getUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.getUserProfileUpdate());
      ViaRiderBaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.getLogOutUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.getShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManagerProvider(activityRetainedComponent).get());
      ViaRiderBaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.getLogoutStatusEmitterProvider(singletonComponent).get());
      ViaRiderBaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.getShareConfigurationRepositoryProvider(singletonComponent).get());
      return instance;
    }

    static Provider accessClientTokenProviderProvider(ActivityComponentImpl component) {
      // Another raw-provider accessor. Like the others it returns the stored provider field and
      // calls nothing.
      return component.clientTokenProviderProvider;
    }

    /**
     * Builds a new use case on every call from the sub-service repository provider and a
     * browse-event reporter that the singleton creates through a typed static method.
     */
    private ListenForSubServiceMapActivityBrowseEventUseCase getListenForSubServiceMapActivityBrowseEventUseCase() {
      return new ListenForSubServiceMapActivityBrowseEventUseCase((SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(singletonComponent).get(), SingletonComponentImpl.getReportBrowseEventUseCase(singletonComponent));
    }

    static Provider accessPaymentLauncherProvider(ActivityComponentImpl component) {
      // Hands the stored provider to callers, which decide when to instantiate.
      return component.paymentLauncherProvider;
    }

    /**
     * Wraps the ProposalDialogNavigator from the activity-retained parent in a new
     * ProposalAnnouncementHandler on each call.
     */
    private ProposalAnnouncementHandler createProposalUseCase() {
      return new ProposalAnnouncementHandler((ProposalDialogNavigator) ActivityRetainedComponentImpl.getProposalDialogNavigatorProvider(activityRetainedComponent).get());
    }

    static Provider accessMapProvider(ActivityComponentImpl component) {
      return component.mapProvider;
    }

    /**
     * Builds the splash initialization chain. Credentials, user profile update and auth-error
     * repository come from the singleton, and getSplashIntentHandler adds a fresh handler, so one
     * call creates two new objects.
     */
    private SplashInitializer getSplashInitializer() {
      return new SplashInitializer((CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get(), singletonComponent.getUserProfileUpdate(),
          (AuthErrorRepository) SingletonComponentImpl.getAuthErrorRepositoryProvider(singletonComponent).get(), getSplashIntentHandler());
    }

    static Provider accessBetaPaymentClientProvider(ActivityComponentImpl component) {
      return component.betaPaymentClientProvider;
    }

    /**
     * The presenter depends on the support module, this activity, the application from the
     * singleton, a support repository and a log archiver. The repository and archiver are built
     * again on every call because their getters call factories directly.
     */
    private SupportPresenter getSupportPresenter() {
      return SupportPresenterFactory.provideSupportPresenter(supportModule, activity, SingletonComponentImpl.getViaRiderApplication(singletonComponent), getSupportRepository(), getLogArchiver());
    }

    static Provider accessCoroutineScopeProvider(ActivityComponentImpl component) {
      // Returns the stored raw provider. Callers cast get().
      return component.coroutineScopeProvider;
    }

    /**
     * The local configuration and share configuration repositories both come from singleton
     * providers. The factory wrapping them is created anew on every call, once for each injected
     * activity.
     */
    private ShareIntentFactory createShareUseCase() {
      return new ShareIntentFactory((LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get(),
          (ShareConfigurationRepository) SingletonComponentImpl.getShareConfigurationRepositoryProvider(singletonComponent).get());
    }

    static Provider accessCreditGuardPaymentClientProvider(ActivityComponentImpl component) {
      return component.creditGuardPaymentClientProvider;
    }

    /**
     * The first link in a three-object chain: this use case takes the heartbeat manager and a new
     * StartMapActivityFromSplashUseCase, which in turn takes a new CreateMapActivityIntentUseCase.
     * One call therefore creates three objects.
     */
    private ShowHomeScreenFromSplashUseCase getShowHomeScreenFromSplashUseCase() {
      return new ShowHomeScreenFromSplashUseCase((HeartBeatManager) SingletonComponentImpl.getHeartBeatManagerProvider(singletonComponent).get(), getStartMapActivityFromSplashUseCase());
    }

    static Provider accessNavigationProvider(ActivityComponentImpl component) {
      return component.navigationProvider;
    }

    /**
     * The middle link of the splash-to-map chain. It only wraps a freshly built intent use case.
     */
    private StartMapActivityFromSplashUseCase getStartMapActivityFromSplashUseCase() {
      return new StartMapActivityFromSplashUseCase(getCreateMapActivityIntentUseCase());
    }

    static Provider accessZoomButtonProvider(ActivityComponentImpl component) {
      return component.zoomButtonProvider;
    }

    /**
     * Each call creates a new navigator over the DialogManager from the activity-retained parent,
     * the same source the base activity's dialog manager uses.
     */
    private TicketDialogNavigator getTicketDialogNavigator() {
      return new TicketDialogNavigator((DialogManager) ActivityRetainedComponentImpl.getDialogManagerProvider(activityRetainedComponent).get());
    }

    static Provider accessWebPaymentClientProvider(ActivityComponentImpl component) {
      return component.webPaymentClientProvider;
    }

    /**
     * Built directly from the MarkerSizeCalculator, not through a module factory, unlike the other
     * camera updates below.
     */
    private ZoomToBoundsCameraUpdate getZoomToBoundsCameraUpdate() {
      return new ZoomToBoundsCameraUpdate((MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * Unlike the other access methods, this returns a built SupportRepository, not a provider, so
     * every call runs the repository factory.
     */
    static SupportRepository accessSupportRepository(ActivityComponentImpl component) {
      return component.getSupportRepository();
    }

    /**
     * Goes through HomeSearchZoomFactory with the zoom module and the marker size calculator. Each
     * call produces a new result from the factory.
     */
    private ZoomStateCameraUpdateMapper getZoomStateCameraUpdateMapper() {
      return HomeSearchZoomFactory.provideZoomStateCameraUpdateMapper(zoomButtonModule, (MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * Builds a LogArchiver through SupportApplicationFactory from the support module and the
     * singleton's application context module.
     */
    private LogArchiver getLogArchiver() {
      return SupportApplicationFactory.provideSupportConfig(supportModule, dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getApplicationContextModule(singletonComponent)));
    }

    /**
     * Four singleton dependencies are passed in constructor order: app settings, location
     * provider, login email repository, local rider configuration. Swapping two would only compile
     * if their types matched.
     */
    private CreateMapActivityIntentUseCase getCreateMapActivityIntentUseCase() {
      return new CreateMapActivityIntentUseCase((AppSettings) SingletonComponentImpl.getAppSettingsProvider(singletonComponent).get(),
          (ViaLocationProvider2) SingletonComponentImpl.getViaLocationProviderProvider(singletonComponent).get(), (LoginEmailRepository) SingletonComponentImpl.getLoginEmailRepositoryProvider(singletonComponent).get(),
          (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
    }

    /**
     * Combines the account data source with getCityForSignup, a plain method call on the
     * singleton, so the city value is obtained again on each call.
     */
    private GetAccountAndCityAfterSignupUseCase getGetAccountAndCityAfterSignupUseCase() {
      return new GetAccountAndCityAfterSignupUseCase((AccountDataSource) SingletonComponentImpl.getAccountDataSourceProvider(singletonComponent).get(), singletonComponent.getCityForSignup());
    }

    /**
     * A new provider wrapping the trip state machine from the singleton is created on each call.
     */
    private PickupCameraUpdateProvider getPickupCameraUpdateProvider() {
      return new PickupCameraUpdateProvider((TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(singletonComponent).get());
    }

    /**
     * Assembles the whole zoom-button camera graph in a single call: the module, four camera
     * updates, the mapper and the zoom-to-bounds update, plus new CameraBoundsUpdater and
     * CameraBoundsBuilder instances. Six of those arguments each ask the singleton for a
     * MarkerSizeCalculator, so one call performs six get() calls on that provider. Argument
     * positions must match the factory's parameter order.
     */
    private ZoomStateCameraUpdateUseCase getZoomStateCameraUpdateUseCase() {
      return ZoomButtonUseCaseFactory.provideZoomStateCameraUpdateUseCase(zoomButtonModule, getRoutePaddingCameraUpdate(), getMapElementsCameraUpdate(), getSinglePointCameraUpdate(), getBoundsCameraUpdate(), getZoomStateCameraUpdateMapper(), getZoomToBoundsCameraUpdate(),
          new CameraBoundsUpdater(), new CameraBoundsBuilder());
    }

    /**
     * The factory takes only the support module and the local rider configuration repository.
     * getSupportPresenter, accessSupportRepository and injectSupportCenterActivity each reach it
     * separately.
     */
    private SupportRepository getSupportRepository() {
      return SupportRepositoryFactory.provideSupportRepository(supportModule, (LocalRiderConfigurationRepository) SingletonComponentImpl.getLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
    }

    /**
     * Like the three camera updates that follow, this passes the zoom module and the marker size
     * calculator to its own factory class and creates a new object per call.
     */
    private RoutePaddingCameraUpdate getRoutePaddingCameraUpdate() {
      return RoutePaddingCameraUpdateFactory.provideRoutePaddingCameraUpdate(zoomButtonModule, (MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * A bounds-based camera update built by its dedicated factory. It is used only as an argument
     * to getZoomStateCameraUpdateUseCase.
     */
    private BoundsCameraUpdate getBoundsCameraUpdate() {
      return BoundsCameraUpdateFactory.provideBoundsCameraUpdate(zoomButtonModule, (MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * A single-point camera update built the same way as the route-padding one, differing only in
     * the factory called.
     */
    private SinglePointCameraUpdate getSinglePointCameraUpdate() {
      return SinglePointCameraUpdateFactory.provideSinglePointCameraUpdate(zoomButtonModule, (MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * A map-elements camera update. It is one of the four per-call camera updates passed into the
     * zoom-button use case.
     */
    private MapElementsCameraUpdate getMapElementsCameraUpdate() {
      return MapElementsCameraUpdateFactory.provideMapElementsCameraUpdate(zoomButtonModule, (MarkerSizeCalculator) SingletonComponentImpl.getMarkerSizeCalculatorProvider(singletonComponent).get());
    }

    /**
     * Takes the dev settings repository, location provider and credentials repository from the
     * singleton, in that constructor order. A new handler is created for each splash initializer
     * that asks for one.
     */
    private SplashIntentHandler getSplashIntentHandler() {
      return new SplashIntentHandler((DevSettingsRepository) SingletonComponentImpl.getDevSettingsRepositoryProvider(singletonComponent)
          .get(), (ViaLocationProvider2) SingletonComponentImpl.getViaLocationProviderProvider(singletonComponent).get(), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
    }

    /**
     * A new handler per call, backed only by the singleton credentials repository.
     */
    private DeeplinkErrorDialogHandler getDeeplinkErrorDialogHandler() {
      return new DeeplinkErrorDialogHandler((CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(singletonComponent).get());
    }
  }
}
