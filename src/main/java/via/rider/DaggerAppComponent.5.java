/*
 * Builds and connects the objects that the rider app's screens and view models need, in three
 * nested layers. An activity-retained builder takes a SavedStateHandleHolder, an activity builder
 * takes an Activity, and a view-model component hands out view models. Each builder gets its
 * parent components when it is created, refuses to build until its one required input is set, and
 * makes new module objects on every build. The view-model component gives each view model its own
 * switching provider, tagged with an integer id from 0 to 53. It also keeps private factory
 * methods that put use cases together from singleton-scope and retained-scope providers, and
 * static forwarding methods let outside code reach those factories. The factory methods mostly
 * construct a new use case on each call, while repositories and data sources come from the shared
 * providers.
 */
package via.rider;

import android.app.Activity;
import androidx.lifecycle.SavedStateHandle;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import via.rider.account.viewmodel.AccountViewModel;
import via.rider.activities.favorite.search.FavoritePickerViewModel;
import via.rider.activities.multileg.usecase.MultilegUseCase;
import via.rider.activities.searchingfordriver.SearchingForDriverViewModel;
import via.rider.activities.searchingfordriver.di.SearchingForDriverUseCaseProvider;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.leanplum.LeanplumTracker;
import via.rider.common.analytics.CommonAnalytics;
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel;
import via.rider.components.components.select_location_date_cta.SchedulerButtonDependencies;
import via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel;
import via.rider.components.details.BookingDetailsViewModel;
import via.rider.components.passengers.ExtraPassengersViewModel;
import via.rider.components.pubtrans.PublicTransportTimetableViewModel;
import via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsViewModel;
import via.rider.features.accept_proposals.usecase.AcceptProposalNotesUseCase;
import via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel;
import via.rider.features.alternative_lines.AlternativeLinesViewModel;
import via.rider.features.analytics.HomeSearchAnalytics;
import via.rider.features.booking_flow.di.BookingFlowNavigatorFactory;
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel;
import via.rider.features.city.CityRepository;
import via.rider.features.city.CityViewModel;
import via.rider.features.common.use_case.GetCityIdFromLocationUseCase;
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase;
import via.rider.features.debug.settings.DebugSettingsViewModel;
import via.rider.features.dialogs.DialogsModule;
import via.rider.features.edit_ride_in_wfr.EditPassengersAndLuggageInWfrViewModel;
import via.rider.features.edit_ride_in_wfr.usecase.EditRideConfirmPriceChangeUseCase;
import via.rider.features.edit_ride_in_wfr.usecase.EditRideEstimateChangeUseCase;
import via.rider.features.feedback.FeedbackViewModel;
import via.rider.features.history.HistoryModule;
import via.rider.features.history.HistoryUseCaseFactory;
import via.rider.features.history.list.domain.HistoryListUseCase;
import via.rider.features.history.list.presentation.HistoryListViewModel;
import via.rider.features.history.networking.RideHistoryApi;
import via.rider.features.home_search_screen.di.HomeSearchModule;
import via.rider.features.home_search_screen.repo.SearchLocationRepository;
import via.rider.features.home_search_screen.usecase.GetCurrentLocationSuggestionUseCase;
import via.rider.features.home_search_screen.usecase.GetFavoriteSuggestionsUseCase;
import via.rider.features.home_search_screen.usecase.GetGoogleSuggestionsUseCase;
import via.rider.features.home_search_screen.usecase.GetPoisSuggestionsUseCase;
import via.rider.features.home_search_screen.usecase.RecentSearchesUseCase;
import via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase;
import via.rider.features.home_search_screen.usecase.ResolveAddressFromNetworkUseCase;
import via.rider.features.home_search_screen.usecase.ResolveFavoriteUseCase;
import via.rider.features.home_search_screen.usecase.ResolvePoiUseCase;
import via.rider.features.home_search_screen.usecase.ResolveSearchResultSuggestionToLocationUseCase;
import via.rider.features.home_search_screen.usecase.ResolveServiceAreaUseCase;
import via.rider.features.home_search_screen.usecase.data_sources.AddressDataSource;
import via.rider.features.home_search_screen.usecase.data_sources.FieldSelectionDataSource;
import via.rider.features.home_search_screen.usecase.data_sources.LocationSuggestionsDataSource;
import via.rider.features.home_search_screen.usecase.data_sources.SearchEventsDataSource;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenEditableStateUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetAddressFieldUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetEventsUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetToInitialEventUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenToMapLocationChangesUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.LegacyMapMarkerSelectedUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.ObserveSearchStateUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.ResetSearchStateUseCase;
import via.rider.features.home_search_screen.usecase.state_machine.SearchStateMapper;
import via.rider.features.home_search_screen.usecase.state_machine.UpdateSearchStateUseCase;
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel;
import via.rider.features.home_search_screen.viewmodel.HomeSearchViewModelDelegate;
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel;
import via.rider.features.home_search_screen.viewmodel.SuggestionsListDelegate;
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel;
import via.rider.features.idle.di.IdleModule;
import via.rider.features.im_late.viewmodel.ImLateViewModel;
import via.rider.features.intermodal.viewmodel.InterModalBannerViewModel;
import via.rider.features.map.di.MapModule;
import via.rider.features.map.setonmap.SetOnMapViewModel;
import via.rider.features.msp.viewmodel.MspSelectionViewModel;
import via.rider.features.navigation.NavigatorProvider;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;
import via.rider.features.payments.di.PaymentsModule;
import via.rider.features.payments.usecase.GetAvailablePaymentMethodsToAddUseCase;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.features.poi.repository.PoiRepository;
import via.rider.features.poi.repository.PoiSearchRepository;
import via.rider.features.proposal.analytics.ProposalAnalytics;
import via.rider.features.proposal.di.ProposalModule;
import via.rider.features.proposal.ui.ProposalsLoadingViewModel;
import via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel;
import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel;
import via.rider.features.ride_capping.view_model.RideCappingServicesListViewModel;
import via.rider.features.service_area.module.ServiceAreaPolygonsFactory;
import via.rider.features.service_area.module.ServiceAreaRepositoryFactory;
import via.rider.features.service_area.module.ServiceAreaValidatorFactory;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.usecase.ServiceAreaUseCase;
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.features.splash.SplashViewModel;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.support.di.SupportUseCaseModule;
import via.rider.features.timeslots.di.TimeslotsNavigatorModule;
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel;
import via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel;
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2;
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel;
import via.rider.features.zoom_button.di.ZoomButtonModule;
import via.rider.model.viewModel.DefaultExternalSignInViewModel;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.model.viewModel.SignInViewModelMembersInjector;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.NotesRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.util.ViaLocationProvider2;
import via.rider.util.address.finder.AddressFinder;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.mapactivity.MapActivityStateRepository;
import via.rider.viewmodel.mapactivity.MapActivityViewModel;
import via.rider.viewmodel.mapactivity.OriginDestinationRepository;
import via.rider.viewmodel.mapactivity.ResolveOriginDestinationAddressesUseCase;
import via.rider.viewmodel.mapactivity.ResolveOriginDestinationLocationUseCase;

/**
 * Holds three private static nested classes: two builders and the view-model component. None of
 * them can be created or seen from outside this class.
 */
public final class DaggerAppComponent {

    /**
     * Builds the activity-level component. The singleton and retained components are fixed when
     * the builder is made, and the caller must pass an Activity through activity() before calling
     * build().
     */
    private static final class ActivityComponentBuilder implements via.rider.ActivityComponentBuilder {
        /**
         * Set only by activity(). It stays null until then, and build() rejects a null value.
         */
        private Activity activity;
        /**
         * Parent components handed unchanged to every ActivityComponentImpl this builder creates.
         */
        private final SingletonComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Returns the same builder so the call can be chained, as in activity(a).build().
         */
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // checkNotNull throws NullPointerException on a null activity, so the error shows up
            // at the call that passed it rather than later in build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ViaRiderComponentBase build() {
            // Throws IllegalStateException if activity() was never called, so no activity
            // component is ever made without its Activity.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each build() creates new instances of all five module objects. Two builds from one
            // builder therefore share the parents and the activity but not the modules.
            return new ActivityComponentImpl(singletonCImpl, activityRetainedComponent, new ZoomButtonModule(), new MapModule(), new NavigatorProvider(), new PaymentsModule(), new SupportUseCaseModule(), activity);
        }

        /**
         * Private, so only code inside DaggerAppComponent can create this builder and supply its
         * parents.
         */
        private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedComponent = activityRetainedComponent;
        }

    }

    /**
     * Builds the activity-retained component. It needs a SavedStateHandleHolder before build() and
     * takes the singleton component at construction.
     */
    private static final class ActivityRetainedComponentBuilder implements via.rider.ActivityRetainedComponentBuilder {
        /**
         * Holds the SavedStateHandleHolder set through savedStateHandleHolder(). It is null until
         * that call.
         */
        private SavedStateHandleHolder componentManager;
        private final SingletonComponentImpl singletonCImpl;

        /**
         * Returns this builder, so the setter can be chained straight into build().
         */
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(
                SavedStateHandleHolder componentManager) {
            // Rejects a null holder right away with NullPointerException.
            this.componentManager = Preconditions.checkNotNull(componentManager);
            return this;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            // Throws IllegalStateException when savedStateHandleHolder() was skipped, so build()
            // never runs without the holder.
            Preconditions.checkBuilderRequirement(componentManager, SavedStateHandleHolder.class);
            // Each build makes new instances of the seven module and factory objects and passes
            // the holder in last. Components built one after another share only the singleton
            // component and the holder.
            return new ActivityRetainedComponentImpl(singletonCImpl, new BookingFlowNavigatorFactory(), new DialogsModule(), new HomeSearchModule(), new IdleModule(), new ProposalModule(), new SearchingForDriverUseCaseProvider(), new TimeslotsNavigatorModule(), componentManager);
        }

        /**
         * Private constructor. Only the enclosing class decides which singleton component the
         * retained components hang from.
         */
        private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

    }

    /**
     * View-model scope component. It holds one provider per view model and the private factories
     * that build the use cases those view models depend on.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponentBase {

        /**
         * Always the same object as this. It is handed to every SwitchingProvider so a provider
         * can reach this component, for example through the static provide and inject methods
         * below that take a ViewModelComponentImpl.
         */
        private final ViewModelComponentImpl self = this;

        /**
         * Singleton-level component. Most dependencies are read through its static getter methods,
         * such as getTripStateMachineProvider, followed by get(). A few are read through instance
         * methods such as accountRepository() and isRoutePermittedUseCase().
         */
        private final SingletonComponentImpl appComponent;

        /**
         * Retained-scope component. It supplies the primary and secondary address data sources,
         * the field selection data source, the home search repository and the home screen
         * favorites repository.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;


        /**
         * Like every Provider field in this class, it stays null until its
         * initializeViewModelProviders method runs. This one gets id 31.
         */
        private Provider<PrescheduleTimeslotsViewModel> prescheduleTimeslotsViewModel;

        private Provider<PrescheduleViewModel> prescheduleViewModel;

        private Provider<ProposalViewModel> proposalViewModel;

        /**
         * The field name differs from its type: it holds the ProposalsLoadingViewModel provider,
         * assigned id 34.
         */
        private Provider<ProposalsLoadingViewModel> proposalUiViewModel;

        private Provider<PublicTransportLineDetailsViewModel> publicTransportLineDetailsViewModel;

        private Provider<PublicTransportTimetableViewModel> publicTransportTimetableViewModel;

        private Provider<ReselectTimeslotViewModel> reselectTimeslotViewModel;

        private Provider<RideCappingBannerViewModel> rideCappingBannerViewModel;

        private Provider<RideCappingServicesListViewModel> rideCappingServicesListViewModel;

        private Provider<SchedulerButtonViewModel> schedulerButtonViewModelProvider;

        private Provider<SearchingForDriverViewModel> searchingForDriverViewModel;

        private Provider<SetOnMapViewModel> setOnMapViewModelProvider;

        /**
         * Holds the DebugSettingsViewModel provider, id 43.
         */
        private Provider<DebugSettingsViewModel> debugSettingsViewModel;

        private Provider<ShareMyRideViewModel> shareMyRideViewModel;

        private Provider<SplashViewModel> splashViewModel;

        private Provider<SubServicesViewModel> subServicesViewModel;

        private Provider<SuggestionsListViewModel> suggestionsListViewModel;

        private Provider<ToolbarViewModel> toolbarViewModel;

        private Provider<TripBrokeringTermsAndConditionsViewModel> tripBrokeringTermsAndConditionsViewModel;

        /**
         * First of the fields filled by initializeViewModelProvidersA, which gives id 0 here and
         * counts up to 24.
         */
        private Provider<AcceptProposalViewModel> acceptProposalViewModelProvider;

        private Provider<AccountViewModel> accountViewModelProvider;

        private Provider<AddPaymentMethodOnSignupViewModel> addPaymentMethodOnSignupViewModelProvider;

        private Provider<AddPaymentMethodViewModel> addPaymentMethodViewModelProvider;

        private Provider<AddressesViewModel> addressesViewModelProvider;

        private Provider<AlternativeLinesViewModel> alternativeLinesViewModel;

        /**
         * The field name differs from its type: it holds the DefaultExternalSignInViewModel
         * provider, id 6. That view model's sign-in members are filled by
         * injectDefaultExternalSignInViewModel.
         */
        private Provider<DefaultExternalSignInViewModel> modelViewModel;

        private Provider<BookingDetailsViewModel> bookingDetailsViewModelProvider;

        private Provider<BookingFlowViewModel> bookingFlowViewModelProvider;

        private Provider<CityViewModel> cityViewModelProvider;

        /**
         * The field name differs from its type: it holds the TripDetailsViewModel2 provider, id
         * 10.
         */
        private Provider<TripDetailsViewModel2> tripDetailsSummaryViewModel;

        private Provider<CurrentPaymentMethodViewModel> currentPaymentMethodViewModelProvider;

        private Provider<EditPassengersAndLuggageInWfrViewModel> editPassengersAndLuggageViewModel;

        private Provider<ExtraPassengersViewModel> extraPassengersViewModelProvider;

        private Provider<FavoritePickerViewModel> favoritePickerViewModel;

        private Provider<FeedbackViewModel> feedbackViewModelProvider;

        private Provider<FloatingPinViewModel> floatingPinViewModelProvider;

        private Provider<FocusedFieldViewModel> focusedFieldViewModel;

        /**
         * Id 18. This view model gets its account repository, analytics factory and tracker
         * through injectGoogleSignInViewModel.
         */
        private Provider<GoogleSignInViewModel> googleSignInViewModelProvider;

        private Provider<HistoryListViewModel> historyListViewModelProvider;

        private Provider<HomePrescheduleTimeslotsViewModel> homePrescheduleTimeslotsViewModel;

        private Provider<HomeScreenPassengersViewModel> homeScreenPassengersViewModel;

        private Provider<ImLateViewModel> imLateViewModelProvider;

        private Provider<InfoViewsViewModel> infoViewsViewModel;

        private Provider<InterModalBannerViewModel> interModalBannerViewModel;

        /**
         * First field filled by initializeViewModelProvidersB, id 25.
         */
        private Provider<InteractionsViewModel> interactionsViewModel;

        private Provider<LegacyTripDetailsZoomButtonViewModel> legacyTripDetailsZoomButtonViewModel;

        private Provider<MapActivityViewModel> mapActivityViewModelProvider;

        private Provider<MspSelectionViewModel> mspSelectionViewModel;


        /**
         * Creates a city-id lookup from the singleton's local polygons repository and its city
         * polygon matcher. Each call returns a new use case. Outside code reaches it through
         * provideGetCityIdFromLocationUseCase.
         */
        private GetCityIdFromLocationUseCase getCityIdFromLocationUseCase() {
            // The explicit casts show that these provider getters return a wider type than the use
            // case constructor expects.
            return new GetCityIdFromLocationUseCase((LocalPolygonsRepository) SingletonComponentImpl.getLocalPolygonsRepositoryProvider(appComponent).get(), appComponent.cityPolygonMatcher());
        }

        /**
         * Combines five inputs: search location repository, location provider, route-permission
         * check, city repository and location suggestions data source. Both
         * createSuggestionsListViewModel and createResetDataSourcesUseCase call it, and each gets
         * its own instance.
         */
        private GetCurrentLocationSuggestionUseCase getCurrentLocationSuggestionUseCase() {
            return new GetCurrentLocationSuggestionUseCase((SearchLocationRepository) SingletonComponentImpl.getSearchLocationRepositoryProvider(appComponent).get(), (ViaLocationProvider2) SingletonComponentImpl.getViaLocationProvider(appComponent).get(), appComponent.isRoutePermittedUseCase(), (CityRepository) SingletonComponentImpl.getCityRepositoryProvider(appComponent).get(), (LocationSuggestionsDataSource) SingletonComponentImpl.getLocationSuggestionsDataSourceProvider(appComponent).get());
        }

        /**
         * Favorite suggestions come from the retained scope's home screen favorites repository and
         * are filtered by the same route-permission use case as the current-location suggestion.
         */
        private GetFavoriteSuggestionsUseCase getFavoriteSuggestionsUseCase() {
            return new GetFavoriteSuggestionsUseCase(ActivityRetainedComponentImpl.getHomeScreenFavoritesRepository(activityRetainedComponent), appComponent.isRoutePermittedUseCase());
        }

        /**
         * Needs only the application object and the city repository.
         */
        private GetGoogleSuggestionsUseCase getGoogleSuggestionsUseCase() {
            return new GetGoogleSuggestionsUseCase(SingletonComponentImpl.getViaRiderApplication(appComponent), (CityRepository) SingletonComponentImpl.getCityRepositoryProvider(appComponent).get());
        }

        /**
         * Calls ServiceAreaRepositoryFactory.provide with the singleton's service area module on
         * every call, so each ServiceAreaUseCase gets whatever that factory returns at that
         * moment.
         */
        private ServiceAreaUseCase getServiceAreaUseCase() {
            return new ServiceAreaUseCase(ServiceAreaRepositoryFactory.provide(SingletonComponentImpl.getServiceAreaModule(appComponent)));
        }

        /**
         * Point-of-interest suggestions take the application, the local feature toggle repository,
         * and both the POI repository and the POI search repository.
         */
        private GetPoisSuggestionsUseCase getPoisSuggestionsUseCase() {
            return new GetPoisSuggestionsUseCase(SingletonComponentImpl.getViaRiderApplication(appComponent), (LocalFeatureToggleRepository) SingletonComponentImpl.getLocalFeatureToggleRepositoryProvider(appComponent).get(), (PoiRepository) SingletonComponentImpl.getPoiRepositoryProvider(appComponent).get(), (PoiSearchRepository) SingletonComponentImpl.getPoiSearchRepositoryProvider(appComponent).get());
        }

        /**
         * Despite its name, it returns a RecentSearchesUseCase built on the retained home search
         * repository. It is the fourth argument of SuggestionsListDelegate.
         */
        private RecentSearchesUseCase getSearchSuggestionsDataSource() {
            return new RecentSearchesUseCase(ActivityRetainedComponentImpl.getHomeSearchRepository(activityRetainedComponent));
        }

        // Switching providers for view model ids 0-24.
        private void initializeViewModelProvidersA(
                HistoryModule historyRepositoryProvider,
                TripDetailsZoomModule tripDetailsZoomModule, SavedStateHandle savedStateHandle,
                ViewModelLifecycle lifecycleOwner) {
            // Only provider objects are made here, and no view model is built at this point.
            // Across the three initializer methods, ids 0 to 53 are each used exactly once, and
            // the last argument is the only thing that differs between providers.
            this.acceptProposalViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 0);
            this.accountViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 1);
            this.addPaymentMethodOnSignupViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 2);
            this.addPaymentMethodViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 3);
            this.addressesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 4);
            this.alternativeLinesViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 5);
            // Id 6 is DefaultExternalSignInViewModel, whose members are filled through
            // injectModelViewModel.
            this.modelViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 6);
            this.bookingDetailsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 7);
            this.bookingFlowViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 8);
            this.cityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 9);
            // Id 10 goes to the field named tripDetailsSummaryViewModel, which provides
            // TripDetailsViewModel2.
            this.tripDetailsSummaryViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 10);
            this.currentPaymentMethodViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 11);
            this.editPassengersAndLuggageViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 12);
            this.extraPassengersViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 13);
            this.favoritePickerViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 14);
            this.feedbackViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 15);
            this.floatingPinViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 16);
            this.focusedFieldViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 17);
            // Id 18 is GoogleSignInViewModel, which pairs with injectStaticGoogleSignInViewModel.
            this.googleSignInViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 18);
            this.historyListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 19);
            this.homePrescheduleTimeslotsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 20);
            this.homeScreenPassengersViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 21);
            this.imLateViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 22);
            this.infoViewsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 23);
            // Id 24 ends this batch. The next method starts at 25, so no id is skipped between
            // batches.
            this.interModalBannerViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 24);
        }

        // Switching providers for view model ids 25-49.
        private void initializeViewModelProvidersB(
                HistoryModule historyRepositoryProvider,
                TripDetailsZoomModule tripDetailsZoomModule, SavedStateHandle savedStateHandle,
                ViewModelLifecycle lifecycleOwner) {
            // Carries on from id 25, right after the first batch ends at 24.
            this.interactionsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 25);
            this.legacyTripDetailsZoomButtonViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 26);
            this.mapActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 27);
            this.mspSelectionViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 28);
            this.nextRidesViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 29);
            this.poiViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 30);
            this.prescheduleTimeslotsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 31);
            this.prescheduleViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 32);
            this.proposalViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 33);
            // Id 34 provides ProposalsLoadingViewModel through the field named
            // proposalUiViewModel.
            this.proposalUiViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 34);
            this.publicTransportLineDetailsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 35);
            this.publicTransportTimetableViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 36);
            this.reselectTimeslotViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 37);
            this.rideCappingBannerViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 38);
            this.rideCappingServicesListViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 39);
            this.schedulerButtonViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 40);
            this.searchingForDriverViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 41);
            this.setOnMapViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 42);
            // Id 43 is the debug settings view model, placed between the set-on-map provider (42)
            // and the share-my-ride provider (44).
            this.debugSettingsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 43);
            this.shareMyRideViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 44);
            this.splashViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 45);
            this.subServicesViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 46);
            this.suggestionsListViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 47);
            this.toolbarViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 48);
            // Id 49 ends the middle batch, which is 25 providers, the same size as the first.
            this.tripBrokeringTermsAndConditionsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 49);
        }

        // Switching providers for view model ids 50-53.
        private void initializeViewModelProvidersC(
                HistoryModule historyRepositoryProvider,
                TripDetailsZoomModule tripDetailsZoomModule, SavedStateHandle savedStateHandle,
                ViewModelLifecycle lifecycleOwner) {
            // The last four ids, 50 to 53, bring the total across all three methods to 54
            // providers.
            this.tripDetailsViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 50);
            this.tripGlobalViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 51);
            this.tutorialOverlayViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 52);
            this.mapDebugViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 53);
        }

        @CanIgnoreReturnValue
        private DefaultExternalSignInViewModel injectDefaultExternalSignInViewModel(DefaultExternalSignInViewModel viewModel) {
            // The account repository comes from an instance method on the singleton component, not
            // from a static provider getter like the next two.
            SignInViewModelMembersInjector.injectAccountRepository(viewModel, appComponent.accountRepository());
            SignInViewModelMembersInjector.injectAnalyticsLogFactory(viewModel, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(appComponent).get());
            SignInViewModelMembersInjector.injectLeanplumTracker(viewModel, (LeanplumTracker) SingletonComponentImpl.getLeanplumTrackerProvider(appComponent).get());
            return viewModel;
        }

        /**
         * Same three injections as the external sign-in variant; the two methods differ only in
         * the parameter type.
         */
        @CanIgnoreReturnValue
        private GoogleSignInViewModel injectGoogleSignInViewModel(GoogleSignInViewModel model) {
            SignInViewModelMembersInjector.injectAccountRepository(model, appComponent.accountRepository());
            SignInViewModelMembersInjector.injectAnalyticsLogFactory(model, (AnalyticsLogFactory) SingletonComponentImpl.getAnalyticsLogFactoryProvider(appComponent).get());
            SignInViewModelMembersInjector.injectLeanplumTracker(model, (LeanplumTracker) SingletonComponentImpl.getLeanplumTrackerProvider(appComponent).get());
            return model;
        }

        /**
         * Puts together the home search delegate. The constructor receives, in order:
         * marker-selected, map-location-changes, reset-events, reset-to-initial and
         * reset-address-field use cases, then the search events data source. Swapping arguments of
         * the same type would compile but wire the delegate wrongly.
         */
        private HomeSearchViewModelDelegate createHomeSearchViewModel() {
            // LegacyListenResetEventsUseCase is the only one of these built with no dependencies.
            return new HomeSearchViewModelDelegate(createMapMarkerSelectedUseCase(), createListenToMapLocationChangesUseCase(), new LegacyListenResetEventsUseCase(),
                    createListenResetToInitialEventUseCase(), createListenResetAddressFieldUseCase(), (SearchEventsDataSource) SingletonComponentImpl.getSearchEventsDataSourceProvider(appComponent).get());
        }

        /**
         * Listens through the singleton trip state machine. Outside code reaches it via
         * provideListenEditableStateUseCase.
         */
        private LegacyListenEditableStateUseCase createListenEditableStateUseCase() {
            return new LegacyListenEditableStateUseCase((TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get());
        }

        /**
         * Reads the primary and secondary address data sources and the field selection source, all
         * from the retained scope, so it acts on the same data sources as
         * createResetDataSourcesUseCase.
         */
        private LegacyListenResetAddressFieldUseCase createListenResetAddressFieldUseCase() {
            return new LegacyListenResetAddressFieldUseCase((AddressDataSource) ActivityRetainedComponentImpl.getPrimaryDataSource(activityRetainedComponent)
                    .get(), (AddressDataSource) ActivityRetainedComponentImpl.getSecondaryDataSource(activityRetainedComponent).get(),
                    (FieldSelectionDataSource) ActivityRetainedComponentImpl.getFieldSelectionDataSourceProvider(activityRetainedComponent).get());
        }

        /**
         * Built only on the trip state machine, like the editable-state listener.
         */
        private LegacyListenResetToInitialEventUseCase createListenResetToInitialEventUseCase() {
            return new LegacyListenResetToInitialEventUseCase((TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get());
        }

        /**
         * Observes the singleton map activity state repository, which
         * createMapMarkerSelectedUseCase and createResetDataSourcesUseCase also read.
         */
        private LegacyListenToMapLocationChangesUseCase createListenToMapLocationChangesUseCase() {
            return new LegacyListenToMapLocationChangesUseCase((MapActivityStateRepository) SingletonComponentImpl.getMapActivityStateRepositoryProvider(appComponent).get());
        }

        /**
         * Combines the trip state machine, home search analytics and map activity state
         * repository.
         */
        private LegacyMapMarkerSelectedUseCase createMapMarkerSelectedUseCase() {
            return new LegacyMapMarkerSelectedUseCase((TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get(),
                    (HomeSearchAnalytics) SingletonComponentImpl.getHomeSearchAnalyticsProvider(appComponent).get(), (MapActivityStateRepository) SingletonComponentImpl.getMapActivityStateRepositoryProvider(appComponent).get());
        }

        /**
         * The observe, reset and update search-state use cases each get their own new
         * SearchStateMapper but all read the one trip state machine from the singleton provider.
         * Building all three creates three separate mappers.
         */
        private ObserveSearchStateUseCase createObserveSearchStateUseCase() {
            return new ObserveSearchStateUseCase(new SearchStateMapper(),
                    (TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get());
        }

        private ResetSearchStateUseCase createResetSearchStateUseCase() {
            return new ResetSearchStateUseCase(new SearchStateMapper(),
                    (TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get());
        }

        private UpdateSearchStateUseCase createUpdateSearchStateUseCase() {
            return new UpdateSearchStateUseCase(new SearchStateMapper(),
                    (TripStateMachine) SingletonComponentImpl.getTripStateMachineProvider(appComponent).get());
        }

        /**
         * The notes repository comes from a singleton provider.
         */
        private AcceptProposalNotesUseCase createAcceptProposalUseCase() {
            return new AcceptProposalNotesUseCase((NotesRepository) SingletonComponentImpl.getNotesRepositoryProvider(appComponent).get());
        }

        /**
         * Each call wraps a new CommonAnalytics instance.
         */
        private ProposalAnalytics createProposalAnalytics() {
            return new ProposalAnalytics(new CommonAnalytics());
        }

        /**
         * One call reads the primary and secondary address data sources, the field selection
         * source and the map state repository. It also builds a new
         * GetCurrentLocationSuggestionUseCase and a new ResetSearchStateUseCase, and the latter
         * brings its own SearchStateMapper.
         */
        private ResetDataSourcesUseCase createResetDataSourcesUseCase() {
            return new ResetDataSourcesUseCase((AddressDataSource) ActivityRetainedComponentImpl.getPrimaryDataSource(activityRetainedComponent)
                    .get(), (AddressDataSource) ActivityRetainedComponentImpl.getSecondaryDataSource(activityRetainedComponent).get(), getCurrentLocationSuggestionUseCase(), createResetSearchStateUseCase(),
                    (FieldSelectionDataSource) ActivityRetainedComponentImpl.getFieldSelectionDataSourceProvider(activityRetainedComponent).get(),
                    (MapActivityStateRepository) SingletonComponentImpl.getMapActivityStateRepositoryProvider(appComponent).get());
        }

        /**
         * Tracing one call: it builds one ResetDataSourcesUseCase, which in turn builds a
         * GetCurrentLocationSuggestionUseCase, a ResetSearchStateUseCase and a SearchStateMapper.
         * That makes four new objects besides the MultilegUseCase itself.
         */
        private MultilegUseCase createMultilegUseCase() {
            return new MultilegUseCase(createResetDataSourcesUseCase());
        }

        /**
         * Takes the application and a new AddressFinder on each call.
         */
        private ResolveAddressFromNetworkUseCase createResolveAddressFromNetworkUseCase() {
            return new ResolveAddressFromNetworkUseCase(SingletonComponentImpl.getViaRiderApplication(appComponent), new AddressFinder());
        }

        /**
         * Uses the same retained favorites repository as getFavoriteSuggestionsUseCase, so
         * suggesting favorites and resolving them read the same data.
         */
        private ResolveFavoriteUseCase createResolveFavoriteUseCase() {
            return new ResolveFavoriteUseCase(ActivityRetainedComponentImpl.getHomeScreenFavoritesRepository(activityRetainedComponent));
        }

        /**
         * Static entry point that lets code holding a ViewModelComponentImpl reach this
         * component's confirm-price-change factory method.
         */
        static EditRideConfirmPriceChangeUseCase provideEditRideConfirmPriceChangeUseCase(ViewModelComponentImpl component) {
            return component.createEditRideConfirmPriceChangeUseCase();
        }

        /**
         * Each call goes through getServiceAreaUseCase, so it creates a new ServiceAreaUseCase and
         * a new repository from the factory.
         */
        private ResolveServiceAreaUseCase createResolveServiceAreaUseCase() {
            return new ResolveServiceAreaUseCase(getServiceAreaUseCase());
        }

        /**
         * Static forwarder to the estimate-change use case factory on the given component.
         */
        static EditRideEstimateChangeUseCase provideEditRideEstimateChangeUseCase(ViewModelComponentImpl component) {
            return component.createEditRideEstimateChangeUseCase();
        }

        /**
         * Tracing one call: it creates a ResolveServiceAreaUseCase with its ServiceAreaUseCase, a
         * ResolveFavoriteUseCase, a ResolvePoiUseCase, and a ResolveAddressFromNetworkUseCase with
         * its AddressFinder. That is six new objects next to the application and the
         * origin/destination repository.
         */
        private ResolveOriginDestinationAddressesUseCase createResolveOriginDestinationAddressesUseCase() {
            return new ResolveOriginDestinationAddressesUseCase(SingletonComponentImpl.getViaRiderApplication(appComponent),
                    (OriginDestinationRepository) SingletonComponentImpl.getOriginDestinationRepositoryProvider(appComponent).get(), createResolveServiceAreaUseCase(), createResolveFavoriteUseCase(), createResolvePoiUseCase(), createResolveAddressFromNetworkUseCase());
        }

        /**
         * Static forwarder to the available-payment-methods use case factory on the given
         * component.
         */
        static GetAvailablePaymentMethodsToAddUseCase provideAvailablePaymentMethodsToAddUseCase(ViewModelComponentImpl component) {
            return component.createAvailablePaymentMethodsToAddUseCase();
        }

        /**
         * Both ServiceAreaValidatorFactory and ServiceAreaPolygonsFactory are called with the same
         * singleton service area module. The location resolver, location validator and
         * route-permission check come from singleton instance methods.
         */
        private ResolveOriginDestinationLocationUseCase createResolveOriginDestinationLocationUseCase() {
            return new ResolveOriginDestinationLocationUseCase((OriginDestinationRepository) SingletonComponentImpl.getOriginDestinationRepositoryProvider(appComponent).get(),
                    appComponent.locationResolver(), appComponent.locationValidator(), ServiceAreaValidatorFactory.provide(SingletonComponentImpl.getServiceAreaModule(appComponent)),
                    ServiceAreaPolygonsFactory.provide(SingletonComponentImpl.getServiceAreaModule(appComponent)), appComponent.isRoutePermittedUseCase());
        }

        /**
         * Static forwarder for getCityIdFromLocationUseCase, which is otherwise private.
         */
        static GetCityIdFromLocationUseCase provideGetCityIdFromLocationUseCase(ViewModelComponentImpl component) {
            return component.getCityIdFromLocationUseCase();
        }

        /**
         * Needs only the POI search repository from the singleton component.
         */
        private ResolvePoiUseCase createResolvePoiUseCase() {
            return new ResolvePoiUseCase((PoiSearchRepository) SingletonComponentImpl.getPoiSearchRepositoryProvider(appComponent)
                    .get());
        }

        /**
         * Static forwarder that fills the sign-in members and returns the same view model it was
         * given.
         */
        static DefaultExternalSignInViewModel injectModelViewModel(ViewModelComponentImpl component, DefaultExternalSignInViewModel viewModel) {
            return component.injectDefaultExternalSignInViewModel(viewModel);
        }

        /**
         * Builds its own favorite and service-area resolvers, which are not shared with
         * createResolveOriginDestinationAddressesUseCase, so each caller gets separate instances.
         */
        private ResolveSearchResultSuggestionToLocationUseCase createResolveSearchResultSuggestionToLocationUseCase() {
            return new ResolveSearchResultSuggestionToLocationUseCase(createResolveFavoriteUseCase(), createResolveServiceAreaUseCase());
        }

        /**
         * Static forwarder for the Google sign-in member injection. It returns the model it was
         * passed.
         */
        static GoogleSignInViewModel injectStaticGoogleSignInViewModel(ViewModelComponentImpl component, GoogleSignInViewModel model) {
            return component.injectGoogleSignInViewModel(model);
        }

        /**
         * The list use case comes from HistoryUseCaseFactory rather than a constructor. It is
         * given the history module, the application context, the ride history API, the credentials
         * repository and the subservice repository.
         */
        private HistoryListUseCase createHistoryListUseCase() {
            return HistoryUseCaseFactory.provideHistoryListUseCase(historyRepositoryProvider, dagger.hilt.android.internal.modules.d.a(SingletonComponentImpl.getApplicationContextModule(appComponent)),
                    (RideHistoryApi) SingletonComponentImpl.getRideHistoryApiProvider(appComponent).get(), (CredentialsRepository) SingletonComponentImpl.getCredentialsRepositoryProvider(appComponent).get(),
                    (SubServiceRepository) SingletonComponentImpl.getSubServiceRepositoryProvider(appComponent).get());
        }

        /**
         * Static forwarder returning a newly assembled HomeSearchViewModelDelegate on each call.
         */
        static HomeSearchViewModelDelegate provideHomeSearchViewModel(ViewModelComponentImpl component) {
            return component.createHomeSearchViewModel();
        }

        /**
         * Combines the singleton scheduler context with the value AppModuleFactory provides from
         * the app module.
         */
        private SchedulerButtonDependencies createSchedulerButtonDependencies() {
            return new SchedulerButtonDependencies(SingletonComponentImpl.getSchedulerContext(appComponent), AppModuleFactory.provide(SingletonComponentImpl.getAppModule(appComponent)));
        }

        /**
         * Static forwarder to createListenEditableStateUseCase.
         */
        static LegacyListenEditableStateUseCase provideListenEditableStateUseCase(ViewModelComponentImpl component) {
            return component.createListenEditableStateUseCase();
        }

        /**
         * One call builds five new suggestion use cases (favorites, search-engine results, points
         * of interest, recent searches and current location) and adds the talkback check from a
         * singleton provider.
         */
        private SuggestionsListDelegate createSuggestionsListViewModel() {
            return new SuggestionsListDelegate(getFavoriteSuggestionsUseCase(), getGoogleSuggestionsUseCase(), getPoisSuggestionsUseCase(), getSearchSuggestionsDataSource(), getCurrentLocationSuggestionUseCase(),
                    (IsTalkBackEnabledUseCase) SingletonComponentImpl.getIsTalkBackEnabledUseCaseProvider(appComponent).get());
        }

        /**
         * Despite the method name, it returns an ObserveSearchStateUseCase with a new
         * SearchStateMapper.
         */
        static ObserveSearchStateUseCase provideSearchStateMachineUseCase(ViewModelComponentImpl component) {
            return component.createObserveSearchStateUseCase();
        }
    }

}
