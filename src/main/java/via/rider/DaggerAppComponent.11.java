/*
 * Wires the rider app's objects into Android classes through a chain of scoped components: a
 * builder collects the one runtime object its scope needs (a Service, View, Fragment, Activity, or
 * a SavedStateHandle plus a ViewModelLifecycle), checks it, and constructs the matching component.
 * Each component is handed references to its parent components, ending at the singleton one, so a
 * child resolves dependencies by calling static accessors or getters on those parents. The
 * activity component fills an activity's fields in two stages: a fixed block of base-activity
 * fields first, then the fields of the concrete activity. Each builder's setter has to run before
 * its build(), because build() refuses to create a component while the required object is still
 * unset.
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
import via.rider.activities.BaseActivityMembersInjector;
import via.rider.activities.ProfileActivity;
import via.rider.activities.ProfileActivityMembersInjector;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.RideCreditActivityMembersInjector;
import via.rider.activities.SignUpActivity;
import via.rider.activities.SignUpActivityMembersInjector;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;
import via.rider.activities.searchingfordriver.SearchingForDriverMembersInjector;
import via.rider.activities.support.BaseSupportActivity_MembersInjector;
import via.rider.activities.tickets.RemoteTicketsActivity;
import via.rider.activities.tickets.RemoteTicketsActivityMembersInjector;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.eventbus.EventPublisher;
import via.rider.features.city.CityManager;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.common.use_case.MapCameraMover;
import via.rider.features.deeplinks.DeeplinkIntentFactory;
import via.rider.features.deeplinks.data_source.DeeplinkAvailability;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.history.details.RideHistoryDetailsActivity;
import via.rider.features.history.details.RideHistoryDetailsMembersInjector;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.splash.SplashActivity;
import via.rider.features.splash.SplashActivityMembersInjector;
import via.rider.features.splash.usecase.ui.SplashScreenAnimator;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.managers.AppSettings;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;

/**
 * Outer holder for the nested builders and components. Their constructors are private, so
 * instances are created by the builders inside this class, and each child component is given the
 * parent component references that its builder holds.
 */
public final class DaggerAppComponent {

  /**
   * Component for plain views. It holds its ancestor components but no view reference. Every value
   * it injects in the methods shown comes from the singleton component through a static accessor.
   */
  private static final class ViewComponentImpl extends FragmentComponentBase {
    private final ViewComponentImpl self = this;

    /**
     * Parent passed in by ViewComponentBuilder.build. It is the source of the MapCameraMover that
     * both view injections below receive.
     */
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Sets the MapCameraMover on an AddressBottomView and returns the same instance, which callers
     * may drop. Each call asks the provider again through get(), so two views get whatever the
     * provider returns on two separate calls.
     */
    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(AddressBottomView instance) {
      // The cast narrows the object returned by get(). If the provider yields another type, the
      // cast throws ClassCastException here, before the view is touched.
      AddressBottomViewMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.accessMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Works the same way as injectAddressBottomView2 but targets a DrawerContainer. It pulls the
     * MapCameraMover from the same singleton accessor and hands it to the drawer's own members
     * injector.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer(DrawerContainer instance) {
      DrawerContainerMembersInjector.injectUseCase(instance, (MapCameraMover) SingletonComponentImpl.accessMapCameraMoverProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Public entry point. It forwards to the private helper and discards the returned instance,
     * since the object was changed in place.
     */
    @Override
    public void inject(DrawerContainer drawerContainer) {
      injectDrawerContainer(drawerContainer);
    }

    @Override
    public void injectProposalPrescheduling(ProposalPreschedulingView proposalPreschedulingView) {
    }

    /**
     * Public entry point for address views. It delegates to injectAddressBottomView2, whose return
     * value is ignored because the argument itself is filled.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView addressBottomView) {
      injectAddressBottomView2(addressBottomView);
    }

    /**
     * Stores the three parent references. ViewComponentBuilder.build calls it only after the
     * builder has confirmed that a non-null View was supplied.
     */
    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Component for views hosted inside a fragment. It keeps a reference to every ancestor, the
   * fragment component included, so bindings from any of those levels stay within reach.
   */
  private static final class ViewWithFragmentComponentImpl extends WorkerComponentBase {
    private final ViewWithFragmentComponentImpl self = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Fragment-level parent, the one reference that sets this component apart from
     * ViewComponentImpl. It comes from the FragmentComponentImpl held by
     * ViewWithFragmentComponentBuilder.
     */
    private final FragmentComponentImpl fragmentComponent;

    /**
     * Copies the four ancestor references. ViewWithFragmentComponentBuilder.build calls it once
     * the View requirement has passed its check.
     */
    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentComponent, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Two-step builder for service components: call service(...) and then build(). The interface it
   * implements is written with its full package name because this nested class has the same simple
   * name.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    /**
     * Stays null until service() is called. build() checks it before creating a component.
     */
    private Service service;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * Creates a new ServiceInjector on every call. Two build() calls therefore yield two
     * components that share the same singleton parent and the same Service.
     */
    @Override
    public ServiceComponentBase build() {
      // Dagger's checkBuilderRequirement throws IllegalStateException naming Service when
      // service() was never called. No component is created in that case.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceInjector(singletonCImpl, service);
    }

    /**
     * Because checkNotNull throws NullPointerException on a null argument, a null never reaches
     * the field. build()'s check therefore only detects a missing call. A second call replaces the
     * earlier Service, and the method returns this so calls can be chained.
     */
    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Receives the singleton component, which every ServiceInjector built here shares.
     */
    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Builder for view-model components. It needs two inputs, savedStateHandle(...) and
   * viewModelLifecycle(...), and they can be given in either order as long as both come before
   * build().
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    /**
     * Despite its name, this field holds the ViewModelLifecycle that viewModelLifecycle()
     * supplies. build() passes it to the component as the lifecycle argument.
     */
    private ViewModelLifecycle activityRetainedComponent;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * Activity-retained parent, passed unchanged to every ViewModelComponentImpl this builder
     * creates.
     */
    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    @Override
    public ViewModelComponentBase build() {
      // The checks run in a fixed order, so when both inputs are missing the IllegalStateException
      // names SavedStateHandle. The lifecycle check is never reached in that case.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(activityRetainedComponent, ViewModelLifecycle.class);
      // Each build makes a new RideHistoryRepositoryProvider and a new TripDetailsZoomModule.
      // Those module objects are therefore never shared between two view-model components, even
      // ones from the same builder.
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, activityRetainedComponent);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull rejects a null handle with NullPointerException at once, so a failure shows
      // up at the setter rather than at build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      // Stores the lifecycle in the field named activityRetainedComponent. Calling this again
      // overwrites the earlier value.
      this.activityRetainedComponent = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    /**
     * Holds the two parents needed by ViewModelComponentImpl. The per-view-model inputs are filled
     * later through the setters.
     */
    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Builder that produces ViewComponentImpl for one View. Its build() is declared to return
   * FragmentComponentBase, which ViewComponentImpl extends.
   */
  private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * For example, view(v).build() returns a ViewComponentImpl wired to the same singleton,
     * retained and activity components this builder was created with. Calling build() without
     * view(v) throws IllegalStateException.
     */
    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }

    @Override
    public ViewComponentBuilder view(View view) {
      // A null view throws NullPointerException here, so the field is either unset or non-null.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Captures the three parent components. Every ViewComponentImpl built here inherits them.
     */
    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builder for fragment-hosted views. It carries one more parent than ViewComponentBuilder, the
   * fragment component, and its build() is typed as WorkerComponentBase, the supertype of
   * ViewWithFragmentComponentImpl.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    private final FragmentComponentImpl fragmentComponent;

    /**
     * Requires a View to have been set. It then creates a new ViewWithFragmentComponentImpl that
     * receives all four parents plus the view.
     */
    @Override
    public WorkerComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponent, view);
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      // Rejects null with NullPointerException and returns this for chaining.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Stores the four parents that each built component will reference.
     */
    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentComponent) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builder for fragment components. Its build() is declared to return SplashComponentBase and
   * returns a FragmentComponentImpl.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private Fragment fragment;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

    /**
     * Throws IllegalStateException when fragment() has not been called. Otherwise it makes a new
     * FragmentComponentImpl on each call, built on this builder's parents and the stored Fragment.
     */
    @Override
    public SplashComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment fails here with NullPointerException. A repeated call replaces the stored
      // fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Keeps the singleton, activity-retained and activity components for the fragment components
     * built from it.
     */
    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builder for per-activity components: activity(...) must be called before build().
   */
  private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Rejects null with NullPointerException. A later call overwrites the stored Activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Builds a new ActivityComponentImpl for the stored Activity. Checking the requirement first
     * means no module objects are created when the Activity is missing.
     */
    @Override
    public ViaRiderComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // ZoomButtonModule, MapModule, NavigatorProvider, PaymentsModule and SupportUseCaseModule
      // are created with new on each build. Every activity component therefore gets its own module
      // objects rather than sharing them.
      return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(),
          new NavigatorProvider(), new PaymentsModule(),
          new SupportUseCaseModule(), activity);
    }

    /**
     * Stores the two parents that every ActivityComponentImpl built here refers to.
     */
    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * Per-activity injector. Each inject method here fills the same 23 base-activity fields in the
   * same order and then the fields of its concrete activity. A change to the base activity's
   * injected fields has to be mirrored in every one of these methods. The static access* methods
   * return this component's fields to other code in the enclosing class.
   */
  private static final class ActivityComponentImpl extends ViaRiderComponentBase {
    /**
     * Not final, so it can be assigned after construction. Code elsewhere reads it through
     * accessAdyenPaymentClientProvider.
     */
    private Provider<AdyenPaymentClient> adyenPaymentClientProvider;

    /**
     * Not final. injectRemoteTicketsActivity reads it at injection time, so it must hold a
     * provider before that method runs, or the get() call throws NullPointerException.
     */
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider;

    /**
     * Parent that supplies most injected values, through static access*Provider methods, instance
     * getters such as userProfileUpdate(), and static getters that take it as an argument.
     */
    private final SingletonComponentImpl singletonComponent;

    /**
     * Source of the DialogManager. It is the one base-activity field that does not come from the
     * singleton component.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * The Activity this component was built for, as passed through ActivityComponentBuilder.
     * accessActivity exposes it.
     */
    private final Activity activity;

    private final SupportUseCaseModule supportModule;

    private final ZoomButtonModule zoomButtonModule;

    private final NavigatorProvider navigationModule;

    /**
     * Per-component MapModule created in ActivityComponentBuilder.build. accessMapModule exposes
     * it.
     */
    private final MapModule mapModule;

    /**
     * Stores the parent components, module objects and Activity received from
     * ActivityComponentBuilder.build.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedComponent, ZoomButtonModule zoomButtonModule,
        MapModule mapModule, NavigatorProvider navigationModule, PaymentsModule paymentsModule,
        SupportUseCaseModule supportModule, Activity activity) {
      this.singletonComponent = singletonCImpl;
      this.activityRetainedComponent = activityRetainedComponent;
      this.zoomButtonModule = zoomButtonModule;
      this.mapModule = mapModule;
      this.navigationModule = navigationModule;
      this.supportModule = supportModule;
      this.activity = activity;
    }

    /**
     * Fills a ProfileActivity: first the 23 base fields, then three profile-specific ones. Fields
     * are set only when this method runs, so the activity cannot rely on them before injection.
     * The same instance is returned and the caller may ignore it.
     */
    @CanIgnoreReturnValue
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      // Each cast narrows the object returned by the provider's get(). A provider yielding an
      // unexpected type throws ClassCastException at that line, and the fields after it stay
      // unset.
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      // The share value comes from a call on this component rather than from a provider. Each
      // injected activity therefore receives the result of its own createShareUseCase() call.
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      // userProfileUpdate() is an instance method on the singleton component, unlike the static
      // accessors around it, so its value is produced by that method on each injection.
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      // DialogManager is drawn from the activity-retained component, not the singleton one. It is
      // the only base field with that source.
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      // The profile-specific fields follow the base block, so all of them are set once the last
      // call returns.
      ProfileActivityMembersInjector.injectDeleteAccountRepository(instance, (DeleteAccountRepository) SingletonComponentImpl.accessDeleteAccountRepositoryProvider(singletonComponent).get());
      ProfileActivityMembersInjector.injectHeartbeatService(instance, (HeartBeatManager) SingletonComponentImpl.accessHeartBeatManagerProvider(singletonComponent).get());
      // ProfileActivity also gets a LogOutUseCase through its own injector, in addition to the
      // base one at the top. The two values come from two separate get() calls on the same
      // singleton provider.
      ProfileActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      return instance;
    }

    // Static accessors below hand this component's state to code outside it.
    static Activity accessActivity(ActivityComponentImpl activityComponent) {
      // Returns the Activity originally supplied to ActivityComponentBuilder.activity().
      return activityComponent.activity;
    }

    /**
     * Fills a RemoteTicketsActivity: the 23 base fields, then a payment provider, a
     * ConfirmPaymentUseCase and a navigator. The payment registry comes from this component's own
     * provider, while the confirm use case comes from the singleton component.
     */
    @CanIgnoreReturnValue
    private RemoteTicketsActivity injectRemoteTicketsActivity(RemoteTicketsActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      // Reads the activity-level registry provider. This requires paymentClientRegistryProvider to
      // have been assigned before injection.
      RemoteTicketsActivityMembersInjector.injectPaymentProvider(instance, paymentClientRegistryProvider.get());
      // ConfirmPaymentUseCase comes from the singleton accessor, not from this component's
      // provider fields.
      RemoteTicketsActivityMembersInjector.injectConfirmPaymentUseCase(instance, (ConfirmPaymentUseCase) SingletonComponentImpl.accessConfirmPaymentUseCaseProvider(singletonComponent).get());
      // The navigator is made by createTicketsNavigator() for each injection instead of being
      // fetched from a provider.
      RemoteTicketsActivityMembersInjector.injectNavigator(instance, createTicketsNavigator());
      return instance;
    }

    static MapModule accessMapModule(ActivityComponentImpl activityComponent) {
      // Returns the MapModule instance that ActivityComponentBuilder.build created for this
      // component.
      return activityComponent.mapModule;
    }

    /**
     * Fills a RideCreditActivity: the 23 base fields followed by a payment provider and the
     * singleton ConfirmPaymentUseCase. The activity-specific values are set last.
     */
    @CanIgnoreReturnValue
    private RideCreditActivity injectRideCreditActivity(RideCreditActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      RideCreditActivityMembersInjector.injectPaymentProvider(instance, rideCreditPaymentProvider.get());
      // ConfirmPaymentUseCase comes from the singleton component, the same accessor used for
      // remote tickets.
      RideCreditActivityMembersInjector.injectConfirmPaymentUseCase(instance, (ConfirmPaymentUseCase) SingletonComponentImpl.accessConfirmPaymentUseCaseProvider(singletonComponent).get());
      return instance;
    }

    static PaymentsModule accessPaymentsModule(ActivityComponentImpl activityComponent) {
      return activityComponent.paymentsModule;
    }

    /**
     * Fills a RideHistoryDetailsActivity in three stages: the 23 base fields, then three
     * support-activity fields, then the history logo-info use case. Each stage uses its own
     * members injector.
     */
    @CanIgnoreReturnValue
    private RideHistoryDetailsActivity injectRideHistoryDetailsActivity(RideHistoryDetailsActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      // The support presenter and support navigator are each made by a create* call on this
      // component, so every activity gets the result of its own call. The HeartBeatManager between
      // them comes from the singleton provider.
      BaseSupportActivity_MembersInjector.injectSupportPresenter(instance, createSupportHelperInstance());
      BaseSupportActivity_MembersInjector.injectHeartbeat(instance, (HeartBeatManager) SingletonComponentImpl.accessHeartBeatManagerProvider(singletonComponent).get());
      BaseSupportActivity_MembersInjector.injectSupportManager(instance, createSupportNavigator());
      // getHistoryEventLogoInfo is a static getter on the singleton class that takes the component
      // as its argument, instead of returning a provider.
      RideHistoryDetailsMembersInjector.injectHistoryEventLogoInfoUseCase(instance, SingletonComponentImpl.getHistoryEventLogoInfo(singletonComponent));
      return instance;
    }

    /**
     * Returns a raw Provider, so callers must cast the result of get() to AdyenPaymentClient
     * themselves.
     */
    static Provider accessAdyenPaymentClientProvider(ActivityComponentImpl activityComponent) {
      return activityComponent.adyenPaymentClientProvider;
    }

    /**
     * Fills a SearchingForDriverActivity: the 23 base fields, then eight driver-search fields.
     * Those cover proposal state, heartbeat handling, event publishing, exception handling and a
     * use case.
     */
    @CanIgnoreReturnValue
    private SearchingForDriverActivity injectSearchingForDriverActivity(SearchingForDriverActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      // The proposal-flow and ride-proposal repositories come from singleton providers. The later
      // heartbeat calls mix provider results with fastHeartbeatUseCase(), an instance method.
      SearchingForDriverMembersInjector.injectProposalFlowHelperRepository(instance, (ProposalFlowHelperRepository) SingletonComponentImpl.accessProposalFlowHelperRepositoryProvider(singletonComponent).get());
      SearchingForDriverMembersInjector.injectRideProposalRepository(instance, (RideProposalRepository) SingletonComponentImpl.accessRideProposalRepositoryProvider(singletonComponent).get());
      SearchingForDriverMembersInjector.injectHeartbeat(instance, (HeartBeatManager) SingletonComponentImpl.accessHeartBeatManagerProvider(singletonComponent).get());
      // The fast heartbeat use case is produced by an instance call on the singleton component
      // rather than through a static accessor.
      SearchingForDriverMembersInjector.injectFastHeartbeatUseCase(instance, singletonComponent.fastHeartbeatUseCase());
      SearchingForDriverMembersInjector.injectHeartbeatTracker(instance, (HeartBeatSender) SingletonComponentImpl.accessHeartBeatSenderProvider(singletonComponent).get());
      SearchingForDriverMembersInjector.injectEventBus(instance, (EventPublisher) SingletonComponentImpl.accessEventPublisherProvider(singletonComponent).get());
      SearchingForDriverMembersInjector.injectExceptionHandler(instance, (ExceptionHandlerWrapper) SingletonComponentImpl.accessExceptionHandlerWrapperProvider(singletonComponent).get());
      // The use case is created by createSearchingForDriverUseCase() for each injection, after all
      // the other driver-search fields have been set.
      SearchingForDriverMembersInjector.injectUseCase(instance, createSearchingForDriverUseCase());
      return instance;
    }

    static Provider accessBindingProvider(ActivityComponentImpl activityComponent) {
      return activityComponent.bindingProvider;
    }

    /**
     * Fills a SignUpActivity: the 23 base fields, then a payments provider, an after-signup use
     * case, a consent-status repository, a Leanplum content updater and a logged-in data loader.
     */
    @CanIgnoreReturnValue
    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      SignUpActivityMembersInjector.injectPaymentsProvider(instance, signUpPaymentsProvider.get());
      // Made by a create* call on this component for each injection, not fetched from a provider.
      SignUpActivityMembersInjector.injectGetAccountAndCityAfterSignupUseCase(instance, createAccountAfterSignupUseCase());
      // Obtained from an instance getter on the singleton component.
      SignUpActivityMembersInjector.injectRiderConsentStatusRepository(instance, singletonComponent.getRiderConsentStatusRepository());
      SignUpActivityMembersInjector.injectLeanplumTracker(instance, (LeanplumContentUpdater) SingletonComponentImpl.accessLeanplumContentUpdaterProvider(singletonComponent).get());
      // A static getter that takes the singleton component as its argument, the same pattern used
      // for getHistoryEventLogoInfo.
      SignUpActivityMembersInjector.injectLoadLoggedInUserDataUseCase(instance, SingletonComponentImpl.getLoadLoggedInUserDataUseCase(singletonComponent));
      return instance;
    }

    static Provider accessSecondaryBindingProvider(ActivityComponentImpl activityComponent) {
      return activityComponent.secondaryBindingProvider;
    }

    /**
     * Fills a SplashActivity: the 23 base fields, then seven splash fields. Three of those come
     * from create* calls, two are built with new, and two come from singleton providers.
     */
    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityManager) SingletonComponentImpl.accessCityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (AppSettings) SingletonComponentImpl.accessAppSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.accessCredentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.accessRideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.accessLoginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.accessNewViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.accessLocalFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.accessRideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (RiderConfigRepository) SingletonComponentImpl.accessRiderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.accessLocalRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.accessIsInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.accessUserPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.accessUserHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.accessUpdateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.accessAnalyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.accessLogOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.accessShowForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accessAccountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.accessDialogManagerProvider(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.accessLogoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.accessShareConfigurationRepositoryProvider(singletonComponent).get());
      // The exception handler comes from the same singleton accessor used for
      // SearchingForDriverActivity.
      SplashActivityMembersInjector.injectExceptionHandlerWrapper(instance, (ExceptionHandlerWrapper) SingletonComponentImpl.accessExceptionHandlerWrapperProvider(singletonComponent).get());
      SplashActivityMembersInjector.injectShowHomeScreenFromSplashUseCase(instance, createShowHomeScreenUseCase());
      SplashActivityMembersInjector.injectSplashFlowUseCase(instance, createSplashUseCase());
      // SplashScreenAnimator is created with new for each injection, so no two splash activities
      // share one.
      SplashActivityMembersInjector.injectSplashUiUseCase(instance, new SplashScreenAnimator());
      SplashActivityMembersInjector.injectSplashInitUseCase(instance, createSplashCredentialsUseCase());
      // DeeplinkIntentFactory is likewise created with new for each injection. The
      // DeeplinkAvailability on the next line comes from a singleton provider instead.
      SplashActivityMembersInjector.injectDeeplinkRepository(instance, new DeeplinkIntentFactory());
      SplashActivityMembersInjector.injectDeeplinkDataSource(instance, (DeeplinkAvailability) SingletonComponentImpl.accessDeeplinkAvailabilityProvider(singletonComponent).get());
      // Returns the same activity instance, now with all 30 fields set by this method.
      return instance;
    }
  }
}
