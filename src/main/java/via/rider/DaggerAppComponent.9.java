/*
 * Wires the Hilt components that sit below the application level. Builders for service,
 * view-model, activity, fragment, view and view-with-fragment components each keep the parent
 * components they were created with. Each builder takes its Android inputs through null-checked
 * setters and hands everything to a new component on build(). Component implementations keep those
 * parents so that every injection step can pull a dependency from the singleton component, from
 * the activity-retained component, or from the activity component itself. Activity injectors set
 * the shared base-activity members first, in one fixed order, and then the members of the concrete
 * activity class.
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

import via.rider.account.data_manager.AccountDataManager;
import via.rider.account.data_manager.AccountManager;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.activities.BaseActivityMembersInjector;
import via.rider.activities.BaseMapMembersInjector;
import via.rider.activities.EditAccountInfoActivity;
import via.rider.activities.EditAccountInfoActivity_MembersInjector;
import via.rider.activities.EditPaymentMethodsActivity;
import via.rider.activities.EditPaymentMethodsActivityKt;
import via.rider.activities.EditPaymentMethodsActivityKtMembersInjector;
import via.rider.activities.EditPaymentMethodsActivityMembersInjector;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.EnterVerificationCodeActivity_MembersInjector;
import via.rider.activities.InboxActivity;
import via.rider.activities.InboxActivityMembersInjector;
import via.rider.activities.favorite.search.FavoritePickerActivity;
import via.rider.activities.support.BaseSupportActivity;
import via.rider.activities.support.BaseSupportActivity_MembersInjector;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.leanplum.LeanplumAnalyticsTracker;
import via.rider.analytics.leanplum.LeanplumTracker;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.city.CityRepository;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.repository.UserDataRepository;
import via.rider.features.common.use_case.CommonViewUseCase;
import via.rider.features.dialog.DialogManager;
import via.rider.features.force_update.use_case.ForceUpdateUseCase;
import via.rider.features.heartbeat.HeartbeatManager;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.history.list.presentation.HistoryActivityMembersInjector;
import via.rider.features.home_search_screen.usecase.data_sources.HomeSearchDataSource;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.managers.RiderManager;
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

// Generated Dagger/Hilt wiring: component builders and the component implementations that
// inject dependencies into activities and views.
public final class DaggerAppComponent {

  /**
   * Injection target for custom views created under an activity. It keeps references to its
   * singleton, activity-retained and activity parents, and fills each supported view type with
   * what that view declares. ViewComponentBuilder.build creates it, passing the parents that
   * builder was constructed with, so every view component built from one builder points at the
   * same three parents.
   */
  private static final class ViewComponentImpl extends ViewComponentBase {
    private final ViewComponentImpl viewComponentImpl = this;

    /**
     * Both view injectors below read their CommonViewUseCase through this reference, using the
     * static provider accessor on SingletonComponentImpl that takes the instance as an argument.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Keeps the three parents in final fields, so a view component stays bound for its whole life
     * to the activity component that built it. Nothing here ties the component to the view beyond
     * the injection calls made through it.
     */
    private ViewComponentImpl(
      SingletonComponentImpl singletonComponentImpl,
      ActivityRetainedComponentImpl activityRetainedComponentImpl,
      ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(AddressBottomView instance) {
      // get() runs at injection time and its result goes straight into the view's setter, so the
      // view keeps whatever object the provider returned at that moment. The cast narrows the
      // provider's element type to the setter's parameter type. If the binding produced a
      // different type, the cast would throw ClassCastException here, during injection, and not
      // later when the view first uses the field.
      AddressBottomViewMembersInjector.injectUseCase(instance, (CommonViewUseCase) SingletonComponentImpl.commonViewUseCaseProvider(singletonComponentImpl).get());
      return instance;
    }

    /**
     * Same shape as the address view helper: one CommonViewUseCase pulled from the singleton
     * component. Whether the drawer and the address view end up with the same instance depends on
     * how that provider is scoped, which this code does not decide.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer(DrawerContainer instance) {
      // The drawer's use case is fetched separately from the address view's, through a second
      // get() call. Each injected drawer therefore asks the provider again and never reuses a
      // value fetched for a previous view.
      DrawerContainerMembersInjector.injectUseCase(instance, (CommonViewUseCase) SingletonComponentImpl.commonViewUseCaseProvider(singletonComponentImpl).get());
      return instance;
    }

    /**
     * Public entry point that overrides the component base type. It forwards to the private helper
     * and discards the returned instance, which the helper's annotation allows.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView view) {
      injectAddressBottomView2(view);
    }

    // This view has no injected members.
    @Override
    public void injectProposalPrescheduling(ProposalPreschedulingView view) {
    }

    /**
     * Drawer containers enter through an overload named plain inject. Because the private helper's
     * name differs, no name clash arises and the helper needs no numeric suffix.
     */
    @Override
    public void inject(DrawerContainer drawerContainer) {
      injectDrawerContainer(drawerContainer);
    }
  }

  /**
   * Component for views hosted inside a fragment. Compared with ViewComponentImpl it also keeps
   * the fragment component as a parent, and this class declares no injection methods of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponentBase {
    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    /**
     * The final fields assigned here are declared after the constructor, which Java allows:
     * definite assignment only requires each final field to be set exactly once before the
     * constructor finishes, whatever the textual order.
     */
    private ViewWithFragmentComponentImpl(
      SingletonComponentImpl singletonComponentImpl,
      ActivityRetainedComponentImpl activityRetainedComponentImpl,
      ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
      View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * The fragment link is the one parent this component has and ViewComponentImpl lacks. All four
     * links are fixed at construction and cannot be replaced afterwards.
     */
    private final FragmentComponentImpl fragmentComponentImpl;

  }

  /**
   * Builds the injector for one Android service. The interface is named with its full package
   * because this nested class has the same simple name, ServiceComponentBuilder, and an
   * unqualified name inside the class would refer to the class itself.
   */
  private static final class ServiceComponentBuilder implements via.rider.ServiceComponentBuilder {
    /**
     * Stays null until service(...) is called, and build() refuses to continue while it is null.
     */
    private Service service;

    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Only the singleton component is needed: a service component here has no activity or
     * activity-retained parent.
     */
    private ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service serviceParam) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException immediately on a null
      // argument, so a missing service shows up at the setter and not deep inside injection.
      // Calling the setter again simply replaces the stored service.
      this.service = Preconditions.checkNotNull(serviceParam);
      // Returning the builder lets service(...) and build() be chained in one expression.
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // checkBuilderRequirement throws IllegalStateException naming the Service class when the
      // setter was never called. The builder is not cleared afterwards, so a second build()
      // returns another injector for the same service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The caller sees the result only as ServiceComponentBase. The concrete injector receives
      // the singleton component and the service, and nothing else.
      return new ServiceInjector(singletonComponentImpl, service);
    }
  }

  /**
   * Builds a view-model component from two required inputs, a SavedStateHandle and a
   * ViewModelLifecycle, and two parents, the singleton and activity-retained components. The
   * activity component is not among its parents, so nothing reachable through it is tied to a
   * single activity instance.
   */
  private static final class ViewModelComponentBuilder implements via.rider.ViewModelComponentBuilder {
    /**
     * Both inputs start as null and are filled only through the setters below. build() checks each
     * of them before any component is created.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(
      SavedStateHandle savedStateHandleParam) {
      // Null is rejected at once with NullPointerException. A later call overwrites the stored
      // handle, so the last handle set before build() is the one the component receives.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandleParam);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycleParam) {
      // Same rule as the handle setter: a null lifecycle fails immediately, and repeated calls
      // keep only the latest value.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycleParam);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // The requirements are checked in this order, so when both inputs are missing the exception
      // names SavedStateHandle. Once only the handle has been set, the next build() reports
      // ViewModelLifecycle instead.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() creates a fresh RideHistoryRepositoryProvider and a fresh
      // TripDetailsZoomModule. Two view-model components therefore never share these module
      // objects, even when they come from the same builder.
      return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Created with the three parents a view component needs, and asks the caller only for the View.
   */
  private static final class ViewComponentBuilder implements via.rider.ViewComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private ViewComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilder view(View viewParam) {
      // A null view is rejected at once. Setting a second view replaces the first before build().
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public ViewComponentBase build() {
      // Fails with IllegalStateException naming View if view(...) was never called, so a component
      // is never built for an absent view.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Example: with parents S, R and A, view(v).build() returns a ViewComponentImpl holding S, R
      // and A, with v passed to the constructor. Calling build() twice gives two distinct
      // components that share S, R and A.
      return new ViewComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }
  }

  /**
   * Same contract as ViewComponentBuilder, but it carries the fragment component as a fourth
   * parent, so the component it builds also keeps a link to the fragment it lives in.
   */
  private static final class ViewWithFragmentComponentBuilder implements via.rider.ViewWithFragmentComponentBuilder {
    private View view;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    /**
     * Each builder holds exactly one fragment parent, so all view components it builds share that
     * fragment component.
     */
    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View viewParam) {
      // Null views are rejected here with NullPointerException. A second call replaces the stored
      // view.
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public ViewWithFragmentComponentBase build() {
      // Missing view fails here with IllegalStateException before any component is allocated.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Passes all four parents in the order the component constructor declares them: singleton,
      // retained, activity, fragment, then the view.
      return new ViewWithFragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Builds a fragment component from a Fragment and the three activity-level parents.
   * FragmentComponentImpl, which it returns under the base type, is also the parent type that
   * ViewWithFragmentComponentBuilder expects.
   */
  private static final class FragmentComponentBuilder implements via.rider.FragmentComponentBuilder {
    private Fragment fragment;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragmentParam) {
      // Null fragments are rejected immediately, and repeated calls keep the last fragment set.
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      // build() without a prior fragment(...) call throws IllegalStateException naming Fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The fragment component gets the same singleton, retained and activity references this
      // builder was created with, so it shares them with sibling views of that activity.
      return new FragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Builds the per-activity component from the singleton and activity-retained parents plus the
   * Activity instance supplied through the setter.
   */
  private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activityParam) {
      // A null activity throws NullPointerException here. The last activity set before build() is
      // the one passed on.
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ViaRiderComponentBase build() {
      // Missing activity fails with IllegalStateException naming Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Five module objects are created anew on every build(), so each activity component gets its
      // own ZoomButtonModule, MapModule, NavigatorProvider, PaymentsModule and
      // SupportUseCaseModule. The return type ViaRiderComponentBase is the class that
      // ActivityComponentImpl extends.
      return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
    }
  }

  /**
   * Per-activity component whose private methods fill activity fields from three kinds of sources.
   * Most come from singleton providers and accessors, DialogManager comes from the
   * activity-retained component, and some values come from this component's own factory methods or
   * its payment provider field.
   */
  private static final class ActivityComponentImpl extends ViaRiderComponentBase {
    private Provider<AdyenPaymentClient> adyenPaymentClientProvider;

    /**
     * This is the provider read by both payment-method injectors below, and its get() runs once
     * for each activity injected. defaultPaymentProvider has the same element type but is not read
     * by any method here.
     */
    private Provider<PaymentProvider> paymentProvider;

    private Provider<HomeSearchDataSource> homeSearchDataSourceProvider;

    private Provider<PaymentProvider> defaultPaymentProvider;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Only the two parent components are kept. The module objects built by
     * ActivityComponentBuilder are received here as parameters.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ZoomButtonModule zoomButtonModuleParam, MapModule mapModuleParam,
        NavigatorProvider navigatorProviderParam, PaymentsModule paymentsModuleParam,
        SupportUseCaseModule supportUseCaseModuleParam, Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Pattern shared by every injector in this class: the 23 BaseActivityMembersInjector calls
     * come first, in one fixed order, followed by the calls for the concrete class. JSR-330
     * requires members of supertypes to be injected before those of subtypes, which is why the
     * base-activity fields are set before the support fields.
     */
    @CanIgnoreReturnValue
    private BaseSupportActivity injectBaseSupportActivity(BaseSupportActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      // The share manager comes from createShareUseCase() on this component rather than from a
      // provider, and that method is called once per injection.
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      // userProfileUpdate() is an instance method on the singleton component that returns the
      // value itself, so no cast or get() is needed here.
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      // DialogManager is the one base member read from the activity-retained component instead of
      // the singleton component. Activities built under the same retained component therefore draw
      // it from the same provider.
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // Support members follow the base block. The presenter and the support manager come from
      // this component's own methods, while the heartbeat comes from a singleton provider.
      BaseSupportActivity_MembersInjector.injectSupportPresenter(instance, createSupportHelperInstance());
      // Heartbeat comes through a singleton provider with a cast, like the base members, rather
      // than through this component's own methods.
      BaseSupportActivity_MembersInjector.injectHeartbeat(instance, (HeartbeatManager) SingletonComponentImpl.heartbeatManagerProvider(singletonComponentImpl).get());
      BaseSupportActivity_MembersInjector.injectSupportManager(instance, createSupportNavigator());
      return instance;
    }

    /**
     * Base block, then two support members obtained from the same createSupportHelperInstance and
     * createSupportNavigator methods that BaseSupportActivity uses. This activity gets no
     * heartbeat.
     */
    @CanIgnoreReturnValue
    private EditAccountInfoActivity injectEditAccountInfoActivity(EditAccountInfoActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // Each injection calls the factory method again; this code does not cache the returned value
      // between activities.
      EditAccountInfoActivity_MembersInjector.injectSupportInfo(instance, createSupportHelperInstance());
      EditAccountInfoActivity_MembersInjector.injectSupportHandler(instance, createSupportNavigator());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditPaymentMethodsActivity injectEditPaymentMethodsActivity(
        EditPaymentMethodsActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // Reads the paymentProvider field, not defaultPaymentProvider. Changing which payment
      // provider this screen receives means changing this call.
      EditPaymentMethodsActivityMembersInjector.injectPaymentProvider(instance, paymentProvider.get());
      return instance;
    }

    /**
     * Same as EditPaymentMethodsActivity plus one error-handling use case. The shared
     * EditPaymentMethodsActivityMembersInjector call accepts this type, so the payment provider is
     * set the same way as for that activity.
     */
    @CanIgnoreReturnValue
    private EditPaymentMethodsActivityKt injectEditPaymentMethodsActivityKt(
        EditPaymentMethodsActivityKt instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // The payment provider is set before the Kt-specific member, so the members of the more
      // general injector come first, following the same supertype-first order as the base block.
      EditPaymentMethodsActivityMembersInjector.injectPaymentProvider(instance, paymentProvider.get());
      // The error-handling use case comes from a singleton provider rather than from this
      // component. It is cast to the setter's type, so a mismatched binding would fail at
      // injection.
      EditPaymentMethodsActivityKtMembersInjector.injectErrorHandlingUseCase(instance, (AddPaymentMethodErrorHandlingUseCase) SingletonComponentImpl.addPaymentMethodErrorHandlingUseCaseProvider(singletonComponentImpl).get());
      return instance;
    }

    /**
     * Adds six members after the base block. Three come from this component's own methods, two
     * from singleton accessors or instance methods that return values directly, and one from a
     * singleton provider.
     */
    @CanIgnoreReturnValue
    private EnterVerificationCodeActivity injectEnterVerificationCodeActivity(
        EnterVerificationCodeActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // loadLoggedInUserDataUseCase is a static accessor that returns the use case itself, not a
      // provider, so there is neither a get() nor a cast.
      EnterVerificationCodeActivity_MembersInjector.injectLoadUserDataUseCase(instance, SingletonComponentImpl.loadLoggedInUserDataUseCase(singletonComponentImpl));
      // createAccountAfterSignupUseCase is a method of this activity component and is called once
      // for each injection of this screen.
      EnterVerificationCodeActivity_MembersInjector.injectAccountCityUseCase(instance, createAccountAfterSignupUseCase());
      // The support members use the same two factory methods as BaseSupportActivity and
      // EditAccountInfoActivity.
      EnterVerificationCodeActivity_MembersInjector.injectSupportInfo(instance, createSupportHelperInstance());
      EnterVerificationCodeActivity_MembersInjector.injectSupportHandler(instance, createSupportNavigator());
      // The consent repository comes from an instance method on the singleton component, which
      // returns it directly.
      EnterVerificationCodeActivity_MembersInjector.injectConsentRepository(instance, singletonComponentImpl.getRiderConsentStatusRepository());
      // The Leanplum tracker is fetched through a singleton provider and cast to LeanplumTracker,
      // the type the setter takes.
      EnterVerificationCodeActivity_MembersInjector.injectLeanplumTracker(instance, (LeanplumTracker) SingletonComponentImpl.leanplumTrackerProvider(singletonComponentImpl).get());
      return instance;
    }

    /**
     * Base-activity block followed by one BaseMapMembersInjector call. That injector accepts this
     * instance, so the activity is filled both as a base activity and as a map screen.
     */
    @CanIgnoreReturnValue
    private FavoritePickerActivity injectFavoritePickerActivity(FavoritePickerActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // The deep links data source is returned directly by an instance method on the singleton
      // component, without a provider or cast. It is set after all base-activity members.
      BaseMapMembersInjector.injectDeepLinksDataSource(instance, singletonComponentImpl.deepLinksDataSource());
      return instance;
    }

    /**
     * Base block, then one history-specific member taken straight from a static singleton
     * accessor.
     */
    @CanIgnoreReturnValue
    private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // historyEventLogoInfoUseCase returns the use case itself, so no get() or cast is involved.
      HistoryActivityMembersInjector.injectHistoryEventLogoInfoUseCase(instance, SingletonComponentImpl.historyEventLogoInfoUseCase(singletonComponentImpl));
      return instance;
    }

    /**
     * Base block, then two tracker members, both from singleton providers.
     */
    @CanIgnoreReturnValue
    private InboxActivity injectInboxActivity(InboxActivity instance) {
      BaseActivityMembersInjector.injectCityRepository(instance, (CityRepository) SingletonComponentImpl.cityRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRiderManager(instance, (RiderManager) SingletonComponentImpl.riderManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserDataRepository(instance, (UserDataRepository) SingletonComponentImpl.userDataRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareManager(instance, createShareUseCase());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponentImpl.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ForceUpdateUseCase) SingletonComponentImpl.forceUpdateUseCaseProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataManager) SingletonComponentImpl.accountDataManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.dialogManagerProvider(activityRetainedComponentImpl).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (AccountManager) SingletonComponentImpl.accountManagerProvider(singletonComponentImpl).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponentImpl).get());
      // Two Leanplum-related trackers come from separate singleton providers, each cast to the
      // type its setter takes. The tracker is set before the analytics tracker, matching the order
      // the injector methods are called in.
      InboxActivityMembersInjector.injectLeanplumHandler(instance, (LeanplumTracker) SingletonComponentImpl.leanplumTrackerProvider(singletonComponentImpl).get());
      InboxActivityMembersInjector.injectAnalyticsTracker(instance, (LeanplumAnalyticsTracker) SingletonComponentImpl.leanplumAnalyticsTrackerProvider(singletonComponentImpl).get());
      return instance;
    }
  }

}
