/*
 * Builds a layered dependency-injection graph for an Android app with Dagger and Hilt: singleton,
 * activity-retained, activity, fragment, view and view-model components. Each builder collects one
 * host object, such as a Service, Activity, Fragment, View, or a SavedStateHandle with a
 * ViewModelLifecycle. Its build() checks that object and creates a component that keeps references
 * to the parent components it was built from. The injection methods ask those parents for each
 * dependency, mostly through static accessors on SingletonComponentImpl followed by get(). They
 * pass each value to a MembersInjector setter and return the same instance. On every builder the
 * setter has to be called before build(); otherwise build() throws IllegalStateException.
 */
package via.rider;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;

import com.braintreepayments.api.ClientTokenProvider;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ViewModelLifecycle;
import via.rider.ActivityComponentBuilder;
import via.rider.FragmentComponentBuilder;
import via.rider.ServiceComponentBuilder;
import via.rider.ViewComponentBuilder;
import via.rider.ViewModelComponentBuilder;
import via.rider.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.account.data_manager.LogoutStatusEmitter;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.activities.BaseActivityMembersInjector;
import via.rider.activities.BaseCreditCardActivity;
import via.rider.activities.BaseMapActivity;
import via.rider.activities.BaseMapMembersInjector;
import via.rider.activities.BasePaymentMethodsActivity;
import via.rider.activities.BasePaymentMethodsMembersInjector;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.AddressBottomViewMembersInjector;
import via.rider.components.passengers.ExtraPassengersViewModel;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.features.city.CityManager;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.common.drawer.DrawerContainerMembersInjector;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.features.common.use_case.MapCameraMover;
import via.rider.features.dialog.DialogManager;
import via.rider.features.force_update.use_case.ShowForceUpdateDialogUseCase;
import via.rider.features.history.RideHistoryRepositoryProvider;
import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger;
import via.rider.features.map.di.MapModule;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.providers.CreditGuardPaymentClient;
import via.rider.features.payments.providers.GenericWalletPaymentClient;
import via.rider.features.payments.providers.OpalConnectPaymentClient;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.providers.StripeV2PaymentClient;
import via.rider.features.payments.providers.ViaPaymentClient;
import via.rider.features.payments.providers.WebPaymentClient;
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;
import via.rider.features.signup.AddPaymentMethodOnSignupActivityKt;
import via.rider.features.signup.AddPaymentMethodOnSignupActivityMembersInjector;
import via.rider.features.signup.AddPaymentMethodOnSignupKtMembersInjector;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.managers.AppSettings;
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
import via.rider.util.ViaLocationProvider2;

/**
 * Holds the component implementations and their builders as private static nested classes. Java
 * lets nested classes reach each other's private constructors and members, so each builder can
 * construct its component directly and each component can call the static accessors on
 * SingletonComponentImpl.
 */
public final class DaggerAppComponent {

  /**
   * Component for a single View, created by ViewCBuilder.build with the singleton,
   * activity-retained and activity components it belongs to. Both injection paths here resolve a
   * MapCameraMover from the singleton component and set it on the target view.
   */
  private static final class ViewComponentImpl extends ViewC {
    private final ViewComponentImpl viewComponent = this;
    /**
     * Parent components are stored as the same references the builder received, so every component
     * built from one builder shares them rather than holding copies.
     */
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;

    @CanIgnoreReturnValue
    private AddressBottomView injectAddressBottomView2(AddressBottomView view) {
      // The cast narrows whatever the provider's get() yields to MapCameraMover; a provider of
      // another type would fail here with ClassCastException, at injection time rather than at
      // build time.
      AddressBottomViewMembersInjector.injectMapCameraMover(view, (MapCameraMover) SingletonComponentImpl.mapCameraMoverProvider(singletonComponent).get());
      return view;
    }

    /**
     * Same shape as injectAddressBottomView2, but with the drawer's own injector class. Each call
     * does a fresh get(), so whether two containers end up with the same MapCameraMover depends on
     * how that singleton-level provider is scoped.
     */
    @CanIgnoreReturnValue
    private DrawerContainer injectDrawerContainer2(DrawerContainer container) {
      DrawerContainerMembersInjector.injectMapCameraMover(container, (MapCameraMover) SingletonComponentImpl.mapCameraMoverProvider(singletonComponent).get());
      return container;
    }

    /**
     * Public entry point declared on ViewC; it delegates to the private variant and discards the
     * returned container.
     */
    @Override
    public void injectDrawerContainer(DrawerContainer container) {
      injectDrawerContainer2(container);
    }

    @Override
    public void injectProposalPreschedulingView(ProposalPreschedulingView view) {
    }

    /**
     * Public entry point for address views; it forwards to injectAddressBottomView2 and drops the
     * returned view.
     */
    @Override
    public void injectAddressBottomView(AddressBottomView view) {
      injectAddressBottomView2(view);
    }

    /**
     * Reached from ViewCBuilder.build, which has already rejected a missing view, so the three
     * parent references are whatever that builder was constructed with.
     */
    private ViewComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, View view) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Component for a View hosted inside a Fragment. It keeps a four-level parent chain (singleton,
   * activity-retained, activity, fragment), one level deeper than ViewComponentImpl.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentC {
    private final ViewWithFragmentComponentImpl viewWithFragmentComponent = this;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;
    private final FragmentComponentImpl fragmentComponent;

    /**
     * Called from ViewWithFragmentCBuilder.build after the view check. The fragment component
     * argument ties this view component to the fragment whose builder created it.
     */
    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent,
        View view) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builder for a service-level component whose only parent is the singleton component. A caller
   * sets the Service first and then calls build(); calling build() on a fresh builder fails the
   * requirement check.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    /**
     * Stays null until service(...) is called. A second call replaces the earlier value, so
     * build() uses whichever Service was set last.
     */
    private Service service;
    private final SingletonComponentImpl singletonComponent;

    @Override
    public ServiceC build() {
      // checkBuilderRequirement throws IllegalStateException naming Service when the field is
      // still null; this is the only guard, because the setter already rejects null arguments.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponent, service);
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * The singleton component is fixed at construction, so every ServiceComponentImpl this builder
     * makes shares that one parent.
     */
    private ServiceCBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }
  }

  /**
   * Builder for a view-model component. It needs both a SavedStateHandle and a ViewModelLifecycle,
   * and it links the result to the singleton and activity-retained components it was created with.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Both inputs start null and are filled only through their setters, which reject null, so
     * build() sees either null (never set) or a real object.
     */
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ViewModelC build() {
      // The checks run in this order, so when both inputs are missing the IllegalStateException
      // names SavedStateHandle and the lifecycle check is never reached.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new RideHistoryRepositoryProvider and TripDetailsZoomModule are created on every build()
      // call. Two view-model components built by the same builder therefore get separate module
      // instances; they do not share one pair.
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent,
          new RideHistoryRepositoryProvider(), new TripDetailsZoomModule(), savedStateHandle,
          viewModelLifecycle);
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    /**
     * Stores the two parent components that every ViewModelComponentImpl from this builder will
     * receive.
     */
    private ViewModelCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * Builder for a plain view component under a given activity. The View is mandatory, and the
   * three parents are fixed when the builder is constructed.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private View view;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;

    @Override
    public ViewC build() {
      // Fails with IllegalStateException naming View if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, view);
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * The activity component passed here becomes the activityComponent of every ViewComponentImpl
     * this builder creates.
     */
    private ViewCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder for a view hosted in a fragment. It differs from ViewCBuilder only in also carrying
   * the fragment component down to the created component.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private View view;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;
    private final FragmentComponentImpl fragmentComponent;

    @Override
    public ViewWithFragmentC build() {
      // Same requirement check as ViewCBuilder: a missing view raises IllegalStateException before
      // any component is constructed.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonComponent, activityRetainedComponent,
          activityComponent, fragmentComponent, view);
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * All four parents are fixed here, so the fragment association cannot change between builds.
     */
    private ViewWithFragmentCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builder for a fragment component under one activity. Each build() call constructs a new
   * FragmentComponentImpl, so calling it twice for the same fragment yields two distinct
   * components.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private Fragment fragment;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;

    @Override
    public FragmentC build() {
      // Throws IllegalStateException naming Fragment when fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, fragment);
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Captures the singleton, activity-retained and activity components that every built fragment
     * component will point to.
     */
    private FragmentCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder for the activity-level component. It needs the Activity, and each build() adds a fresh
   * set of five module objects.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityC build() {
      // Throws IllegalStateException naming Activity if the setter was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // ZoomButtonModule, MapModule, NavigatorProvider, PaymentsModule and SupportUseCaseModule
      // are created per build() call, so each activity component owns its own module objects and
      // none are shared between activities.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent,
          new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(),
          new SupportUseCaseModule(), activity);
    }

    /**
     * Receives the two parent components; the activity itself arrives later through activity(...).
     */
    private ActivityCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * View-model-level component. It holds a provider slot and a nested table of view-model class
   * names as strings.
   */
  private static final class ViewModelComponentImpl extends ViewModelC {
    /**
     * Provider slot for ExtraPassengersViewModel; as a Java object field it stays null until
     * something assigns it.
     */
    private Provider<ExtraPassengersViewModel> extraPassengersViewModelProvider;

    // Fully qualified class names of the view models.
    private static final class ViewModelClassNames {
      /**
       * These are mutable static Strings holding fully qualified class names as plain text.
       * Nothing here loads or checks the named classes, so renaming or moving one of them leaves
       * its entry pointing at a stale name with no compile error.
       */
      static String poiViewModelName = "via.rider.features.poi.viewmodel.PoiViewModel";

      static String tripDetailsViewModelName = "via.rider.features.trip_details.viewmodel.a";

      static String rideCappingServicesListViewModelName = "via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel";

      /**
       * A different string from proposalViewModelKeyName further down; the two name classes in
       * different packages, so neither is a duplicate of the other.
       */
      static String proposalViewModelName = "via.rider.features.proposal.ui.a";

      static String setOnMapViewModelName = "via.rider.features.map.setonmap.SetOnMapViewModel";

      static String bookingDetailsViewModelName = "via.rider.components.details.BookingDetailsViewModel";

      static String infoViewsViewModelName = "via.rider.viewmodel.InfoViewsViewModel";

      static String publicTransportTimetableViewModelName = "via.rider.components.pubtrans.PublicTransportTimetableViewModel";

      static String tutorialOverlayViewModelName = "via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel";

      static String splashViewModelName = "via.rider.features.splash.SplashViewModel";

      /**
       * Like every entry here, this value is an ordinary package-qualified class name; no string
       * is derived from another field or computed at runtime.
       */
      static String bookingFlowViewModelName = "via.rider.features.booking_flow.viewmodel.BookingFlowViewModel";

      static String prescheduleTimeslotsViewModelName = "via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel";

      static String acceptProposalViewModelName = "via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel";

      static String tripBrokeringTermsViewModelName = "via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel";

      static String mapDebugViewModelName = "via.rider.features.map_debug.a";

      static String addPaymentMethodViewModelName = "via.rider.features.payments.viewmodel.AddPaymentMethodViewModel";

      static String interModalBannerViewModelName = "via.rider.features.intermodal.viewmodel.InterModalBannerViewModel";

      static String feedbackViewModelName = "via.rider.features.feedback.FeedbackViewModel";

      static String cityViewModelName = "via.rider.features.city.CityViewModel";

      static String googleSignInViewModelName = "via.rider.model.viewModel.GoogleSignInViewModel";

      static String shareMyRideViewModelName = "via.rider.features.share_my_ride.viewmodel.a";

      /**
       * Distinct from tripDetailsViewModelName above: this one names a class under the multileg
       * activities package, so code matching on these strings must not treat them as
       * interchangeable.
       */
      static String multilegTripDetailsViewModelName = "via.rider.activities.multileg.TripDetailsViewModel";

      static String interactionsViewModelName = "via.rider.features.home_search_screen.viewmodel.InteractionsViewModel";

      static String debugSettingsViewModelName = "via.rider.features.debug.settings.a";

      static String addressesViewModelName = "via.rider.viewmodel.AddressesViewModel";

      static String schedulerButtonViewModelName = "via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel";

      static String alternativeLinesViewModelName = "via.rider.features.alternative_lines.a";

      static String currentPaymentMethodViewModelName = "via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel";

      static String mapActivityViewModelName = "via.rider.viewmodel.mapactivity.MapActivityViewModel";

      static String suggestionsListViewModelName = "via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel";

      /**
       * prescheduleViewModelName, prescheduleTimeslotsViewModelName and
       * homePrescheduleTimeslotsViewModelName each hold a separate class name, even though their
       * field names overlap.
       */
      static String prescheduleViewModelName = "via.rider.viewmodel.PrescheduleViewModel";

      static String editPassengersAndLuggageViewModelName = "via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel";

      static String subServicesViewModelName = "via.rider.features.subservices.SubServicesViewModel";

      static String modelViewModelName = "via.rider.model.viewModel.n";

      static String historyListViewModelName = "via.rider.features.history.list.presentation.HistoryListViewModel";

      static String publicTransportLineDetailsViewModelName = "via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel";

      static String floatingPinViewModelName = "via.rider.viewmodel.FloatingPinViewModel";

      /**
       * The field name includes Key, but the value is still just a class name string, in the same
       * form as the other entries.
       */
      static String proposalViewModelKeyName = "via.rider.viewmodel.ProposalViewModel";

      static String tripGlobalViewModelName = "via.rider.viewmodel.TripGlobalViewModel";

      /**
       * The one entry whose class also has a typed provider field in this component,
       * extraPassengersViewModelProvider; the string and the imported ExtraPassengersViewModel
       * type refer to the same fully qualified name.
       */
      static String extraPassengersViewModelName = "via.rider.components.passengers.ExtraPassengersViewModel";

      static String reselectTimeslotViewModelName = "via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel";

      static String rideCappingBannerViewModelName = "via.rider.features.ride_capping.view_model.RideCappingBannerViewModel";

      static String accountViewModelName = "via.rider.account.viewmodel.AccountViewModel";

      static String addPaymentMethodOnSignupViewModelName = "via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel";

      static String focusedFieldViewModelName = "via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel";

      static String homeScreenPassengersViewModelName = "via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel";

      static String favoritePickerViewModelName = "via.rider.activities.favorite.search.FavoritePickerViewModel";

      static String nextRidesViewModelName = "via.rider.activities.nextrides.NextRidesViewModel";

      /**
       * The value names a class in the zoom_button package, while the field is named
       * legacyZoomButtonViewModelName; the name of the field and the name in the value differ.
       */
      static String legacyZoomButtonViewModelName = "via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel";

      static String imLateViewModelName = "via.rider.features.im_late.viewmodel.ImLateViewModel";

      static String toolbarViewModelName = "via.rider.viewmodel.ToolbarViewModel";

      static String homePrescheduleTimeslotsViewModelName = "via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel";

      static String mspSelectionViewModelName = "via.rider.features.msp.viewmodel.MspSelectionViewModel";

      /**
       * The last entry. Because the fields are static, every ViewModelComponentImpl reads the same
       * values, and a reassignment would be seen by all of them.
       */
      static String searchingForDriverViewModelName = "via.rider.activities.searchingfordriver.SearchingForDriverViewModel";
    }
  }

  /**
   * Activity-level component. It keeps its parent components, the Activity, the module objects
   * from ActivityCBuilder, and provider slots mostly for payment clients. Its inject methods fill
   * activity instances from these sources.
   */
  private static final class ActivityComponentImpl extends ActivityC {
    /**
     * The payment-related provider fields come in several numbered copies of the same types:
     * BraintreePaymentClient and PaymentClientRegistry each appear in more than one field. The
     * inject methods here read paymentClientRegistryProvider and paymentClientRegistryProvider5,
     * so which numbered field a caller uses decides which registry provider is consulted.
     */
    private Provider<BraintreeClientTokenProviderRequestedUseCase> braintreeClientTokenProviderRequestedUseCaseProvider;
    private Provider<ClientTokenProvider> clientTokenProviderProvider;
    private Provider<BraintreePaymentClient> braintreePaymentClientProvider;
    private Provider<AdyenPaymentClient> adyenPaymentClientProvider;
    private Provider<OpalConnectPaymentClient> opalConnectPaymentClientProvider;
    private Provider<WebPaymentClient> webPaymentClientProvider;
    private Provider<StripeV2PaymentClient> stripeV2PaymentClientProvider;
    private Provider<CreditGuardPaymentClient> creditGuardPaymentClientProvider;
    private Provider<GenericWalletPaymentClient> genericWalletPaymentClientProvider;
    private Provider<ViaPaymentClient> viaPaymentClientProvider;
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider;
    private Provider<BraintreePaymentClient> braintreePaymentClientProvider2;
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider2;
    private Provider<BraintreePaymentClient> braintreePaymentClientProvider3;
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider3;
    /**
     * Provider slot typed to FragmentActivity, separate from the plain Activity field below, which
     * is set directly from the builder.
     */
    private Provider<FragmentActivity> fragmentActivityProvider;
    private Provider<kotlinx.coroutines.n0> scopeProvider;
    private Provider<StateMachineDrawerAdapter> stateMachineDrawerAdapterProvider;
    private Provider<RefreshTrigger> refreshTriggerProvider;
    private Provider<BraintreePaymentClient> braintreePaymentClientProvider4;
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider4;
    private Provider<BraintreePaymentClient> braintreePaymentClientProvider5;
    private Provider<PaymentClientRegistry> paymentClientRegistryProvider5;
    private final ActivityComponentImpl activityComponent = this;
    /**
     * Parent references come straight from ActivityCBuilder, so this component shares its
     * singleton and activity-retained components with every sibling activity component made from
     * the same builder.
     */
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * Module instances created in ActivityCBuilder.build; each activity component has its own set.
     */
    private final PaymentsModule paymentsModule;
    /**
     * The Activity supplied through ActivityCBuilder.activity, which is non-null because that
     * setter rejects null.
     */
    private final Activity activity;
    private final SupportUseCaseModule supportUseCaseModule;
    private final ZoomButtonModule zoomButtonModule;
    private final NavigatorProvider navigatorProvider;
    private final MapModule mapModule;

    /**
     * Plain field assignment in an order that does not matter, since no assignment reads another
     * field; no providers are set up here.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, ZoomButtonModule zoomButtonModule,
        MapModule mapModule, NavigatorProvider navigatorProvider, PaymentsModule paymentsModule,
        SupportUseCaseModule supportUseCaseModule, Activity activity) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.zoomButtonModule = zoomButtonModule;
      this.mapModule = mapModule;
      this.navigatorProvider = navigatorProvider;
      this.paymentsModule = paymentsModule;
      this.supportUseCaseModule = supportUseCaseModule;
      this.activity = activity;
    }

    /**
     * Fills a signup payment activity in three stages: 23 shared base-activity setters, then six
     * signup-specific setters, then one error-handling setter from a separate injector class. Each
     * value is fetched at the moment of its own setter call, and the same instance is returned for
     * chaining.
     */
    @CanIgnoreReturnValue
    private AddPaymentMethodOnSignupActivityKt injectAddPaymentMethodOnSignupActivity(
        AddPaymentMethodOnSignupActivityKt instance) {
      // The usual pattern: a static accessor on SingletonComponentImpl receives the singleton
      // component, returns a provider, and get() plus a cast yields the dependency.
      BaseActivityMembersInjector.injectCityManager(instance, (CityManager) SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAppSettings(instance, (AppSettings) SingletonComponentImpl.appSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderConfigRepository(instance, (RiderConfigRepository) SingletonComponentImpl.riderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
      // The share manager comes from this component's own shareManager() method instead of a
      // singleton-level provider, so it can differ from one activity component to another.
      BaseActivityMembersInjector.injectShareManager(instance, shareManager());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      // userProfileUpdate() is called as an instance method on the singleton component and returns
      // the value directly, with no provider or cast involved.
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.showForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accountDataSourceProvider(singletonComponent).get());
      // DialogManager is the only base dependency taken from the activity-retained component, so
      // activities sharing one retained component obtain it through the same accessor.
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManager(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.logoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
      // The account-and-city use case comes from this component's
      // getAccountAndCityAfterSignupUseCase(), not from the singleton component.
      AddPaymentMethodOnSignupActivityMembersInjector.injectAccountAndCity(instance, getAccountAndCityAfterSignupUseCase());
      // loadLoggedInUserDataUseCase returns the use case directly from the static accessor,
      // without a get() call.
      AddPaymentMethodOnSignupActivityMembersInjector.injectLoadLoggedInUserData(instance, SingletonComponentImpl.loadLoggedInUserDataUseCase(singletonComponent));
      AddPaymentMethodOnSignupActivityMembersInjector.injectLocationProvider(instance, (ViaLocationProvider2) SingletonComponentImpl.viaLocationProvider2Provider(singletonComponent).get());
      AddPaymentMethodOnSignupActivityMembersInjector.injectLeanplumTracker(instance, (LeanplumContentUpdater) SingletonComponentImpl.leanplumContentUpdaterProvider(singletonComponent).get());
      // Reads the paymentClientRegistryProvider5 field, so that field must already hold a provider
      // when this method runs; if it were null, this line would throw NullPointerException.
      AddPaymentMethodOnSignupActivityMembersInjector.injectPaymentProvider(instance, paymentClientRegistryProvider5.get());
      // The consent status comes from an instance method on the singleton component, like
      // userProfileUpdate above.
      AddPaymentMethodOnSignupActivityMembersInjector.injectConsentStatus(instance, singletonComponent.getRiderConsentStatusRepository());
      // This setter lives on AddPaymentMethodOnSignupKtMembersInjector, a different injector class
      // from the six before it, and runs last.
      AddPaymentMethodOnSignupKtMembersInjector.injectErrorHandlingUseCase(instance, (AddPaymentMethodErrorHandlingUseCase) SingletonComponentImpl.addPaymentMethodErrorHandlingUseCaseProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Applies the same 23 base-activity setters as the other inject methods, then a single
     * map-specific setter for the zoom padding use case. It returns the activity passed in.
     */
    @CanIgnoreReturnValue
    private BaseMapActivity injectRiderActivity(BaseMapActivity instance) {
      // Each setter does its own provider lookup and get(), so injecting two map activities makes
      // two calls per dependency; whether they get shared instances depends on the provider's
      // scoping.
      BaseActivityMembersInjector.injectCityManager(instance, (CityManager) SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAppSettings(instance, (AppSettings) SingletonComponentImpl.appSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderConfigRepository(instance, (RiderConfigRepository) SingletonComponentImpl.riderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, shareManager());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.showForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManager(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.logoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
      // The zoom padding use case comes from the singleton component's zoomPaddingUseCase()
      // method, called on each injection.
      BaseMapMembersInjector.injectZoomPaddingUseCase(instance, singletonComponent.zoomPaddingUseCase());
      return instance;
    }

    /**
     * Applies the 23 base setters and then sets a PaymentClientRegistry. Unlike the signup
     * activity, it reads the unnumbered paymentClientRegistryProvider field.
     */
    @CanIgnoreReturnValue
    private BasePaymentMethodsActivity injectBasePaymentMethodsActivity(BasePaymentMethodsActivity instance) {
      // Same lookup sequence as the other activity types: singleton accessor, get(), cast, setter.
      BaseActivityMembersInjector.injectCityManager(instance, (CityManager) SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAppSettings(instance, (AppSettings) SingletonComponentImpl.appSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderConfigRepository(instance, (RiderConfigRepository) SingletonComponentImpl.riderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, shareManager());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.showForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accountDataSourceProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManager(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.logoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
      // Uses paymentClientRegistryProvider, not paymentClientRegistryProvider5 as the signup path
      // does, so the two activity types may receive registries from different providers; this
      // field must also be set before injection.
      BasePaymentMethodsMembersInjector.injectPaymentClientRegistry(instance, paymentClientRegistryProvider.get());
      return instance;
    }

    /**
     * Applies only the 23 shared base-activity setters; no credit-card-specific setter follows
     * before the instance is returned.
     */
    @CanIgnoreReturnValue
    private BaseCreditCardActivity injectBaseCreditCardActivity(BaseCreditCardActivity instance) {
      // The cast on each line restates the target type of its setter, so a provider returning the
      // wrong type fails with ClassCastException at this point.
      BaseActivityMembersInjector.injectCityManager(instance, (CityManager) SingletonComponentImpl.cityManagerProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAppSettings(instance, (AppSettings) SingletonComponentImpl.appSettingsProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectCredentialsRepository(instance, (CredentialsRepository) SingletonComponentImpl.credentialsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideRepository(instance, (RideRepository) SingletonComponentImpl.rideRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLoginEmailRepository(instance, (LoginEmailRepository) SingletonComponentImpl.loginEmailRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectNewViaPassRepository(instance, (NewViaPassRepository) SingletonComponentImpl.newViaPassRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalFeatureToggleRepository(instance, (LocalFeatureToggleRepository) SingletonComponentImpl.localFeatureToggleRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRideDetailsRepository(instance, (RideDetailsRepository) SingletonComponentImpl.rideDetailsRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectRiderConfigRepository(instance, (RiderConfigRepository) SingletonComponentImpl.riderConfigRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLocalRiderConfigurationRepository(instance, (LocalRiderConfigurationRepository) SingletonComponentImpl.localRiderConfigurationRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareManager(instance, shareManager());
      BaseActivityMembersInjector.injectIsInLogoutFlowRepository(instance, (IsInLogoutFlowRepository) SingletonComponentImpl.isInLogoutFlowRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserPhotoRepository(instance, (UserPhotoRepository) SingletonComponentImpl.userPhotoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserHelpInfoRepository(instance, (UserHelpInfoRepository) SingletonComponentImpl.userHelpInfoRepositoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectMParticleUserAttributesUseCase(instance, (UpdateMParticleUserAttributesUseCase) SingletonComponentImpl.updateMParticleUserAttributesUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectUserProfileUpdate(instance, singletonComponent.userProfileUpdate());
      BaseActivityMembersInjector.injectAnalyticsLogFactory(instance, (AnalyticsLogFactory) SingletonComponentImpl.analyticsLogFactoryProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectLogOutUseCase(instance, (LogOutUseCase) SingletonComponentImpl.logOutUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectForceUpdateUseCase(instance, (ShowForceUpdateDialogUseCase) SingletonComponentImpl.showForceUpdateDialogUseCaseProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectAccountDataManager(instance, (AccountDataSource) SingletonComponentImpl.accountDataSourceProvider(singletonComponent).get());
      // As in the other inject methods, the DialogManager comes from the activity-retained
      // component while the setters around it use singleton-level accessors.
      BaseActivityMembersInjector.injectDialogManager(instance, (DialogManager) ActivityRetainedComponentImpl.getDialogManager(activityRetainedComponent).get());
      BaseActivityMembersInjector.injectAccountManager(instance, (LogoutStatusEmitter) SingletonComponentImpl.logoutStatusEmitterProvider(singletonComponent).get());
      BaseActivityMembersInjector.injectShareConfigurationRepository(instance, (ShareConfigurationRepository) SingletonComponentImpl.shareConfigurationRepositoryProvider(singletonComponent).get());
      // Returns the same object it received so a caller can chain; @CanIgnoreReturnValue allows
      // the result to be dropped.
      return instance;
    }
  }
}
