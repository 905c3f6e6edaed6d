/*
 * Keeps one shared set of repository and manager objects for the app, reached through the lazily
 * created instance from getInstance. Most getters only return fields, and those fields stay null
 * until init(Context) has filled them. Four getters (credentials, favorites, feature toggles,
 * rider configuration) do not read fields at all: they look the object up through another entry
 * point on every call, so they work even before init. In init, some objects are constructed here
 * from the context and others come from their own classes' factory methods or a provider. Callers
 * must run init before relying on any field-backed getter.
 */
package via.rider.repository.repository;

import android.content.Context;
import android.content.res.Resources;

import via.rider.AppEntryPoint;
import via.rider.features.city.CachedCityManager;
import via.rider.features.city.CityManagerProvider;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.managers.AppSettings;
import via.rider.managers.PlusOneManager;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.AppsFlyerEventsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.EmailVerificationRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.GetLineInfoResponseRepository;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.MenuBadgeRepository;
import via.rider.repository.MultilegPolylineRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.repository.ProposalsRepository;
import via.rider.repository.RecentExpenseCodeRepository;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.RideScheduleRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.TravelReasonRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.ZoomTrackingRepository;
import via.rider.util.DeviceInfo;

/**
 * Marked deprecated, yet all four getters that skip the fields still resolve their objects on each
 * call, so they keep giving current results.
 */
@Deprecated
public class RepositoriesContainer {

    /**
     * Created on the first getInstance call and never cleared, so every caller shares the same
     * field values.
     */
    private static RepositoriesContainer mInstance;

    /**
     * Holds whatever CityManagerProvider.get() returns, cast in init; if the provider yields
     * another type, init throws ClassCastException at that line and the fields after it stay
     * unset.
     */
    private CachedCityManager                       mCityRepository;
    private DeviceInfo                              mClientUtil;
    private ProposalsRepository                     mProposalsRepository;
    private PlusOneManager mConcessionPlusOneResponseManager;
    private ABTestingRepository                     mABTestingRepository;
    private ZoomTrackingRepository                  mZoomTrackingRepository;
    private TravelReasonRepository                  mTravelReasonRepository;
    private RideRepository                          mRideRepository;
    private ShareConfigurationRepository            mShareConfigurationRepository;
    private RecentExpenseCodeRepository mRecentExpenseCodeRepository;
    private UserHelpInfoRepository                   mUserHelpInfoRepository;
    private EmailVerificationRepository mEmailVerificationRepository;
    private RideDetailsRepository mRideDetailsRepository;
    private IsInLogoutFlowRepository mIsInLogoutFlowRepository;
    private LastFeedbackRepository mLastFeedbackRepository;
    private AddressHistoryRepository                mAddressHistoryRepository;
    private RideCounterRepository mRideCounterRepository;
    private RideScheduleRepository                  mRideScheduleRepository;
    private AppSettings   mSettingsManager;
    private Resources                               mResources;
    private MenuBadgeRepository mMenuBadgeRepository;
    private PreschedulingTimeslotsRepository         mPreschedulingTimeslotsRepository;
    private GetLineInfoResponseRepository mGetLineInfoResponseRepository;
    private MultilegPolylineRepository mMultilegPolylineRepository;
    private AppsFlyerEventsRepository		        mAppsFlyerEventsRepository;

    //Ctor's region
    private RepositoriesContainer() {
    }

    /**
     * Creates the instance without calling init, so a container fetched here before init returns
     * null from every field-backed getter.
     */
    public static RepositoriesContainer getInstance() {
        if (mInstance == null) {
            mInstance = new RepositoriesContainer();
        }

        return mInstance;
    }
    //endregion Ctor's

    //region Getters
    public ABTestingRepository getABTestingRepository() {
        return mABTestingRepository;
    }

    public AddressHistoryRepository getAddressHistoryRepository() {
        return mAddressHistoryRepository;
    }

    public AppsFlyerEventsRepository                   getAppsFlyerEventsRepository() {return mAppsFlyerEventsRepository;}

    public CachedCityManager getCityRepository() {
        return mCityRepository;
    }

    public DeviceInfo getClientUtil() {
        return mClientUtil;
    }

    public PlusOneManager getConcessionPlusOneResponseManager() {
        return mConcessionPlusOneResponseManager;
    }

    /**
     * Not cached: each call goes to AppEntryPoint, so the result does not depend on init having
     * run.
     */
    public CredentialsRepository getCredentialsRepository() {
        return AppEntryPoint.getInstance().getCredentialsRepository();
    }

    public EmailVerificationRepository                 getEmailVerificationRepository() {
        return mEmailVerificationRepository;
    }

    /**
     * Looks up favorites by the rider id read from credentials at the moment of the call, so the
     * result follows whichever rider is current then.
     */
    public FavoritesAddressRepository getFavoritesAddressRepository() {
        return FavoritesAddressRepository.getInstance(getCredentialsRepository().getRiderId());
    }

    /**
     * Resolved through the feature toggles entry point on every call rather than stored in a
     * field.
     */
    public LocalFeatureToggleRepository getFeatureToggleRepository() {
        return FeatureTogglesEntryPoint.get().getLocalRepository();
    }

    public GetLineInfoResponseRepository               getGetLineInfoResponseRepository() {
        return mGetLineInfoResponseRepository;
    }

    public LastFeedbackRepository getLastFeedbackRepository()     {
        return mLastFeedbackRepository;
    }

    /**
     * Despite the getter's name, it returns the IsInLogoutFlowRepository set in init.
     */
    public IsInLogoutFlowRepository getMainActionsRepository() {
        return mIsInLogoutFlowRepository;
    }

    public MenuBadgeRepository                         getMenuBadgeRepository() {
        return mMenuBadgeRepository;
    }

    /**
     * Returns the MultilegPolylineRepository field, whatever the getter name says.
     */
    public MultilegPolylineRepository                  getMultilegProposalResponseRepository()  {
        return mMultilegPolylineRepository;
    }

    public PreschedulingTimeslotsRepository          getPreschedulingTimeslotsRepository() {
        return mPreschedulingTimeslotsRepository;
    }

    public ProposalsRepository getProposalsRepository() {
        return mProposalsRepository;
    }

    public RecentExpenseCodeRepository getRecentExpenseCodeRepository() {
        return mRecentExpenseCodeRepository;
    }

    /**
     * Returns the resources of the context last passed to init.
     */
    public Resources                                   getResources()                           {
        return mResources;
    }

    public RideCounterRepository getRideCounterRepository() {
        return mRideCounterRepository;
    }

    public RideDetailsRepository getRideDetailsRepository() {
        return mRideDetailsRepository;
    }

    public RideRepository getRideRepository() {
        return mRideRepository;
    }

    public RideScheduleRepository                      getRideScheduleRepository()              {
        return mRideScheduleRepository;
    }

    /**
     * Delegates on each call to the rider configuration entry point, with no field behind it.
     */
    public LocalRiderConfigurationRepository getRiderConfigurationRepository() {
        return LocalRiderConfigurationRepositoryEntrypoint.get();
    }

    public AppSettings getSettingsManager() {
        return mSettingsManager;
    }

    public ShareConfigurationRepository getShareConfigurationRepository() {
        return mShareConfigurationRepository;
    }

    public TravelReasonRepository getTravelReasonRepository() {
        return mTravelReasonRepository;
    }

    public UserHelpInfoRepository getUserHelpInfoRepository() {
        return mUserHelpInfoRepository;
    }

    public ZoomTrackingRepository getZoomTrackingRepository() {
        return mZoomTrackingRepository;
    }
    //endregion Getters

    public void init(Context context) {
        // Each call to init replaces every field with newly obtained objects; references that
        // callers took from earlier getters keep pointing at the old ones.
        mCityRepository = (CachedCityManager) CityManagerProvider.get();
        mClientUtil = new DeviceInfo(context);
        mABTestingRepository = new ABTestingRepository(context);
        mZoomTrackingRepository = new ZoomTrackingRepository(context);
        // Travel reasons, logout flow, menu badges, the plus-one manager and settings come from
        // their classes' context-taking factory methods rather than being constructed here.
        mTravelReasonRepository = TravelReasonRepository.getInstance(context);
        mShareConfigurationRepository = new ShareConfigurationRepository(context);
        mRideRepository = new RideRepository(context);
        mRideDetailsRepository = new RideDetailsRepository(context);
        mRideCounterRepository = new RideCounterRepository(context);
        mRecentExpenseCodeRepository = new RecentExpenseCodeRepository(context);
        mIsInLogoutFlowRepository = IsInLogoutFlowRepository.getInstance(context);
        mLastFeedbackRepository = new LastFeedbackRepository(context);
        mEmailVerificationRepository = new EmailVerificationRepository(context);
        mAppsFlyerEventsRepository = new AppsFlyerEventsRepository(context);
        mUserHelpInfoRepository = new UserHelpInfoRepository(context);
        mAddressHistoryRepository = new AddressHistoryRepository(context);
        mProposalsRepository = new ProposalsRepository(context);
        // These two factory methods take no context, unlike the other lookups in init.
        mRideScheduleRepository = RideScheduleRepository.getInstance();
        mPreschedulingTimeslotsRepository = PreschedulingTimeslotsRepository.getInstance();
        mConcessionPlusOneResponseManager = PlusOneManager.getInstanceFor(context);
        mSettingsManager = AppSettings.getInstance(context);
        // Resources come from whichever context is passed in, and getResources returns them.
        mResources = context.getResources();
        mMenuBadgeRepository = MenuBadgeRepository.getInstance(context);
        mGetLineInfoResponseRepository = new GetLineInfoResponseRepository(context);
        mMultilegPolylineRepository = new MultilegPolylineRepository(context);
    }
}
