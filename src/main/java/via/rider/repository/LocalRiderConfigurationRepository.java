/*
 * Stores the rider configuration fetched from the server and answers lookups on it: legal links,
 * menu items, feature flags, status colours, API settings and sub-service options. The
 * configuration itself lives in RiderConfigurationCache. Encrypted preferences from the base
 * repository hold fallback links, stored menu and splash metadata, and per-item toolbar titles.
 * save writes a new configuration, moves the menu LiveData state and then notifies every
 * registered listener, while onLoadingConfiguration and onAllRetriesFailed let the fetching code
 * drive the same state. Most getters read the cache again on each call and return null or a
 * default when nothing has been saved.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import via.rider.features.consent_manager.mapper.ConsentTypeMapper;
import via.rider.features.consent_manager.model.RiderConfigurationConsentType;
import via.rider.features.splash.usecase.cache.CacheEntryPoint;
import via.rider.features.splash.usecase.cache.RiderConfigurationCache;
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo;
import via.rider.frontend.entity.rider.ApiConfig;
import via.rider.frontend.entity.rider.configurations.AgreementsConfigurations;
import via.rider.frontend.entity.rider.configurations.ConfigurationAnnouncements;
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations;
import via.rider.frontend.entity.rider.configurations.FlexityConfiguration;
import via.rider.frontend.entity.rider.configurations.PhoneVerificationConfig;
import via.rider.frontend.entity.rider.configurations.RiderConfiguration;
import via.rider.frontend.entity.rider.configurations.SignUpConfig;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata;
import via.rider.frontend.entity.splash.SplashConfig;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.AppSettings;
import via.rider.model.NavigationDrawerItem;

public class LocalRiderConfigurationRepository extends BaseEncryptedRepository {

    // region Constants
    private static final ViaLogger LOGGER = ViaLogger.getLogger(LocalRiderConfigurationRepository.class);
    /**
     * Name of the encrypted preferences file that the base repository opens; the fallback links,
     * stored metadata and toolbar titles below are keys inside it.
     */
    private static final String RIDER_CONFIGURATION_PREFS = "via.rider.repository.RIDER_CONFIGURATION_PREFS";
    private static final String RIDER_CONFIGURATION_FAQ_LINK = "via.rider.repository.RIDER_CONFIGURATION_FAQ_LINK";
    private static final String RIDER_CONFIGURATION_TERMS_OF_USE_LINK = "via.rider.repository.RIDER_CONFIGURATION_TERMS_OF_USE_LINK";
    private static final String RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK = "via.rider.repository.RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK";
    private static final String RIDER_CONFIGURATION_PRIVACY_POLICY_LINK = "via.rider.repository.RIDER_CONFIGURATION_PRIVACY_POLICY_LINK";
    private static final String RIDER_CONFIGURATION_MENU_METADATA = "via.rider.repository.RIDER_CONFIGURATION_MENU_METADATA";
    private static final String RIDER_CONFIGURATION_SPLASH_METADATA = "via.rider.repository.RIDER_CONFIGURATION_SPLASH_METADATA";
    /**
     * Format strings whose %s is filled with AppSettings' default server base URL, so a base of
     * "B" gives "B/account/rider/legal/terms/get"; used only when neither the configuration nor
     * the preferences supply a link.
     */
    public static final String DEFAULT_TERMS_OF_USE_URL = "%s/account/rider/legal/terms/get";
    public static final String DEFAULT_PRIVACY_POLICY_URL = "%s/account/rider/legal/privacy/get";
    public static final String DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL = "%s/account/rider/legal/subscription/get";
    public static final String DEFAULT_RIDER_FAQ_URL = "%s/account/rider/faq/get";
    /**
     * Preference keys under which setToolbarTitle stores a menu label, reached through
     * NavigationDrawerItem.getTitlePrefKey; getToolbarTitle returns null for a key with nothing
     * stored.
     */
    public static final String FAVORITES_TOOLBAR_TITLE = "via.rider.repository.FAVORITES_TOOLBAR_TITLE";
    public static final String HELP_CENTER_TOOLBAR_TITLE = "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE";
    public static final String PROMO_CODES_TOOLBAR_TITLE = "via.rider.repository.PROMO_CODES_TOOLBAR_TITLE";
    public static final String VIAPASS_TOOLBAR_TITLE = "via.rider.repository.VIAPASS_TOOLBAR_TITLE";
    public static final String BILLING_TOOLBAR_TITLE = "via.rider.repository.BILLING_TOOLBAR_TITLE";
    public static final String CONCESSIONS_TOOLBAR_TITLE = "via.rider.repository.CONCESSIONS_TOOLBAR_TITLE";
    public static final String SHARE_TOOLBAR_TITLE = "via.rider.repository.SHARE_TOOLBAR_TITLE";
    public static final String RIDE_CREDIT_TOOLBAR_TITLE = "via.rider.repository.RIDE_CREDIT_TOOLBAR_TITLE";
    public static final String HISTORY_TOOLBAR_TITLE = "via.rider.repository.HISTORY_TOOLBAR_TITLE";
    public static final String INBOX_TOOLBAR_TITLE = "via.rider.repository.INBOX_TOOLBAR_TITLE";
    public static final String TICKETS_TOOLBAR_TITLE = "via.rider.repository.TICKETS_TOOLBAR_TITLE";
    public static final String WEB_TICKETS_TOOLBAR_TITLE = "via.rider.repository.WEB_TICKETS_TOOLBAR_TITLE";
    public static final String PURCHASE_WEB_TICKETS_TOOLBAR_TITLE = "via.rider.repository.PURCHASE_WEB_TICKETS_TOOLBAR_TITLE";
    public static final String ADD_WEB_TICKETS_TOOLBAR_TITLE = "via.rider.repository.ADD_WEB_TICKETS_TOOLBAR_TITLE";
    public static final String SCAN_TICKET_TOOLBAR_TITLE = "via.rider.repository.SCAN_TICKET_TOOLBAR_TITLE";
    public static final String MY_NEXT_JOURNEYS_TOOLBAR_TITLE = "via.rider.repository.MY_NEXT_JOURNEYS_TOOLBAR_TITLE";
    // endregion

    @NonNull
    private MutableLiveData<MenuViewState> mMenuViewState = new MutableLiveData<>();

    /**
     * Holds the fetched GetRiderConfigurationResponse together with the timestamp that isValid
     * compares against; drop clears it.
     */
    @NonNull
    private final RiderConfigurationCache cache;

    private final AppSettings mSettingsManager;

    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyListeners iterates
     * without a ConcurrentModificationException; the iteration runs over the list as it was when
     * it started.
     */
    private List<RiderConfigurationUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * The fetched configuration's API settings by name; getApisConfig fills it on each lookup.
     */
    private HashMap<String, ApiConfig> mApisConfigMap;

    /**
     * The initial menu state depends on what is already available: a cached configuration with
     * menu items, or stored menu metadata when no configuration is cached.
     */
    public LocalRiderConfigurationRepository(@NonNull Context context) {
        super(context, RIDER_CONFIGURATION_PREFS);
        cache = CacheEntryPoint.get(context);
        mSettingsManager = AppSettings.getInstance(context);
        // postValue reaches observers later on the main thread, so getValue and
        // isConfigurationFailed may still see null right after construction.
        if (isMenuExists()) {
            onConfigurationFetched();
        } else {
            mMenuViewState.postValue(MenuViewState.LOADING);
        }
    }

    /**
     * True when any menu item's type, converted through NavigationDrawerItem.convertType, equals
     * the given item; a missing configuration, missing metadata or an empty list all give false.
     */
    private boolean isFeatureEnabled(@NonNull NavigationDrawerItem item) {
        List<MenuItem> menuItems = ObjectUtils.resolveOrNull(() -> getMenuMetadata().getMenuItems());
        if (menuItems != null && !menuItems.isEmpty()) {
            for (MenuItem menuItem : menuItems) {
                if (item.equals(NavigationDrawerItem.convertType(menuItem.getType()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called by save only after the cache and the menu state are updated, so listeners that read
     * the repository see the new configuration.
     */
    private void notifyListeners() {
        mListeners.forEach(RiderConfigurationUpdateListener::onRiderConfigurationChanged);
    }

    private void onConfigurationFetched() {
        mMenuViewState.postValue(MenuViewState.LOADED);
    }

    /**
     * A saved configuration without menu items counts as a failure for the menu, even though the
     * save itself succeeded.
     */
    private void onConfigurationReceived() {
        if (isMenuExists()) {
            mMenuViewState.postValue(MenuViewState.CHANGED);
        } else {
            mMenuViewState.postValue(MenuViewState.FAILED);
        }
    }

    public void addListener(RiderConfigurationUpdateListener riderConfigurationUpdateListener) {
        mListeners.add(riderConfigurationUpdateListener);
    }

    /**
     * Sets AppSettings' temporary drop-off-first flag to true on every save, whatever the
     * configuration contains.
     */
    public void checkIfPickupFirstEnabled() {
        mSettingsManager.setTempDropoffFirstEnabled(true);
    }

    /**
     * Clears the cached configuration before the base repository drops its preferences.
     */
    @Override
    public void drop() {
        cache.clear();
        super.drop();
    }

    @Nullable
    public AgreementsConfigurations getAgreementsConfigurations() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getAgreementsConfigurations();
    }

    /**
     * Returns null for an unknown name as well as when no configuration has been fetched.
     */
    public ApiConfig getApisConfig(String name) {
        // Rebuilds the name-to-config map from the current configuration on every call; when two
        // entries share a name, the later one in the list wins.
        HashMap<String, ApiConfig> apisConfigMap = new HashMap<>();
        List<ApiConfig> apiConfigList = ObjectUtils.resolveOrNull(() -> getAppConfigurationMap().getApiConfigList());
        if (apiConfigList != null) {
            for (ApiConfig apiConfig : apiConfigList) {
                apisConfigMap.put(apiConfig.getName(), apiConfig);
            }
        }
        mApisConfigMap = apisConfigMap;
        return mApisConfigMap != null && mApisConfigMap.containsKey(name) ? mApisConfigMap.get(name) : null;
    }

    @Nullable
    public RiderConfiguration getAppConfigurationMap() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getAppConfigurationMap();
    }

    @Nullable
    public ContactSupportConfigurations getContactSupportConfigurations() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getContactSupportConfigurations();
    }

    @NonNull
    public HashMap<String, DisplayStatusInfo> getDisplayStatusMap() {
        // Maps each status type to its display info, skipping null entries and entries with a null
        // type; a repeated type keeps the last entry.
        HashMap<String, DisplayStatusInfo> displayStatusHashMap = new HashMap<>();
        List<DisplayStatusInfo> displayStatusInfoList = ObjectUtils.resolveOrNull(() -> getAppConfigurationMap().getDisplayStatusInfoList());

        if (!ListUtils.isEmpty(displayStatusInfoList)) {
            for (DisplayStatusInfo displayStatusInfo : displayStatusInfoList) {
                if (displayStatusInfo != null) {
                    String status = displayStatusInfo.getType();
                    // A single entry without a colour empties the whole result: with entries (A,
                    // red) and (B, ""), A is put, then B clears the map and an empty map is
                    // returned.
                    if (TextUtils.isEmpty(displayStatusInfo.getColor())) {
                        displayStatusHashMap.clear();
                        return displayStatusHashMap;
                    }

                    if (status != null) {
                        displayStatusHashMap.put(status, displayStatusInfo);
                    }
                }
            }
        }

        return displayStatusHashMap;
    }

    /**
     * Prefers a non-empty FAQ link from the configuration; otherwise the value stored under the
     * FAQ preference key, and if that is absent the default URL built from the server base URL.
     */
    public String getFaqLink() {
        if (getRiderConfiguration() == null ||
                getRiderConfiguration().getLinks() == null ||
                StringUtils.isEmpty(getRiderConfiguration().getLinks().getFaqLink())) {
            return getString(RIDER_CONFIGURATION_FAQ_LINK,
                    String.format(DEFAULT_RIDER_FAQ_URL, mSettingsManager.getDefaultServerBaseUrl()));
        }
        return getRiderConfiguration().getLinks().getFaqLink();
    }

    @Nullable
    public Map<String, FlexityConfiguration> getFlexityConfigurationsPerSubService() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getFlexityConfigurationsPerSubService();
    }

    public List<String> getMenuItemList() {
        List<String> menuItems = new ArrayList<>();
        MenuMetadata menuMetadata = getMenuMetadata();
        if (menuMetadata != null) {
            List<MenuItem> menuItemsList = menuMetadata.getMenuItems();
            if (menuItemsList != null && !menuItemsList.isEmpty()) {
                for (MenuItem menuItem : menuItemsList) {
                    menuItems.add(menuItem.getType());
                }
            }
        }
        return menuItems;
    }

    /**
     * When a configuration is cached, its metadata is returned even if null; the stored preference
     * copy is read only when no configuration is cached at all.
     */
    @Nullable
    public MenuMetadata getMenuMetadata() {
        if (getRiderConfiguration() == null) {
            return getObject(RIDER_CONFIGURATION_MENU_METADATA, MenuMetadata.class);
        }
        return getRiderConfiguration().getMenuMetadata();
    }

    /**
     * Without metadata, the result depends on the LiveData state: "loading" unless the state is
     * FAILED, then "failed_no_menu_items". With metadata, an empty or null item list also gives
     * "failed_no_menu_items", otherwise "loaded".
     */
    public String getMenuStateForAnalytics() {
        MenuMetadata menuMetadata = getMenuMetadata();

        if (menuMetadata == null) {
            return !isConfigurationFailed() ? "loading" : "failed_no_menu_items";
        }

        List<MenuItem> menuItems = menuMetadata.getMenuItems();

        if (menuItems == null || menuItems.isEmpty()) {
            return "failed_no_menu_items";
        } else {
            return "loaded";
        }
    }

    public MutableLiveData<MenuViewState> getMenuViewState() {
        return mMenuViewState;
    }

    @Nullable
    public String getPartnerLegalPaymentName() {
        GetRiderConfigurationResponse config = getRiderConfiguration();
        if (config != null && config.getPartnerName() != null) {
            return config.getPartnerName();
        }
        return null;
    }

    @Nullable
    public PhoneVerificationConfig getPhoneVerificationConfigurations() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getPhoneVerificationConfigurations();
    }

    public String getPrivacyPolicyLink() {
        if (getRiderConfiguration() == null ||
                getRiderConfiguration().getLinks() == null ||
                StringUtils.isEmpty(getRiderConfiguration().getLinks().getPrivacyPolicyLink())) {
            return getString(RIDER_CONFIGURATION_PRIVACY_POLICY_LINK,
                    String.format(DEFAULT_PRIVACY_POLICY_URL, mSettingsManager.getDefaultServerBaseUrl()));
        }
        return getRiderConfiguration().getLinks().getPrivacyPolicyLink();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime so the cache can return
     * the stored value as a GetRiderConfigurationResponse.
     */
    @Nullable
    public GetRiderConfigurationResponse getRiderConfiguration() {
        return cache.get(new TypeToken<GetRiderConfigurationResponse>() {
        });
    }

    public ConfigurationAnnouncements getRiderConfigurationAnnouncements() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getConfigurationAnnouncements();
    }

    @Nullable
    public RiderConfigurationConsentType getRiderConfigurationConsentType() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return ConsentTypeMapper.map(getRiderConfiguration().getConsentTypes());
    }

    /**
     * Returns false, not null, when no configuration is cached; a cached configuration's value is
     * passed through and may be null.
     */
    @Nullable
    public Boolean getShowSubServiceSelector() {
        if (getRiderConfiguration() == null) {
            return false;
        }
        return getRiderConfiguration().getShowSubServiceSelector();
    }

    @Nullable
    public SignUpConfig getSignUpConfigurations() {
        if (getRiderConfiguration() == null) {
            return null;
        }
        return getRiderConfiguration().getSignUpConfigurations();
    }

    /**
     * Uses the configuration's splash metadata only when both the configuration and its app
     * configuration map exist; otherwise it reads the copy stored in preferences.
     */
    public SplashConfig getSplashMetaData() {
        if (getRiderConfiguration() != null && getRiderConfiguration().getAppConfigurationMap() != null) {
            return getRiderConfiguration().getAppConfigurationMap().getSplashMetaData();
        }
        return getObject(RIDER_CONFIGURATION_SPLASH_METADATA, SplashConfig.class);
    }

    public String getSubscriptionTermsOfUseLink() {
        if (getRiderConfiguration() == null ||
                getRiderConfiguration().getLinks() == null ||
                StringUtils.isEmpty(getRiderConfiguration().getLinks().getSubscriptionTermsOfUseLink())) {
            return getString(RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK,
                    String.format(DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL,
                            mSettingsManager.getDefaultServerBaseUrl()));
        }
        return getRiderConfiguration().getLinks().getSubscriptionTermsOfUseLink();
    }

    public String getTermsOfUseLink() {
        if (getRiderConfiguration() == null ||
                getRiderConfiguration().getLinks() == null ||
                StringUtils.isEmpty(getRiderConfiguration().getLinks().getTermsOfUseLink())) {
            return getString(RIDER_CONFIGURATION_TERMS_OF_USE_LINK,
                    String.format(DEFAULT_TERMS_OF_USE_URL, mSettingsManager.getDefaultServerBaseUrl()));
        }
        return getRiderConfiguration().getLinks().getTermsOfUseLink();
    }

    @Nullable
    public String getToolbarTitle(String navigationDrawerItem) {
        return getString(navigationDrawerItem, null);
    }

    @Override
    protected SharedPreferences initSharedPreferences(@NonNull @NotNull Context context, @NonNull @NotNull String name) {
        return initEncryptedPreferences(context, name);
    }

    /**
     * Reads the last value already dispatched, so a FAILED posted by onAllRetriesFailed or save
     * shows here only after the main thread has handled it.
     */
    public boolean isConfigurationFailed() {
        return MenuViewState.FAILED.equals(mMenuViewState.getValue());
    }

    public boolean isContactUsEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.CONTACT_US);
    }

    public boolean isFreeRidesEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.FREE_RIDES);
    }

    public boolean isHelpCenterEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.HELP_CENTER);
    }

    public boolean isInboxEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.INBOX);
    }

    public boolean isMenuExists() {
        // False when the item list is empty or when resolveOrElse falls back because some link of
        // the chain is missing.
        return ObjectUtils.resolveOrElse(() -> !getMenuMetadata().getMenuItems().isEmpty(), Boolean.FALSE);
    }

    public boolean isReferFriendsEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.SHARE);
    }

    public boolean isRideCreditEnabled() {
        return isFeatureEnabled(NavigationDrawerItem.RIDE_CREDIT);
    }

    /**
     * True while the cache timestamp is at most one day old: saved at T, a check at T+23h is valid
     * and one at T+25h is not.
     */
    public boolean isValid() {
        return System.currentTimeMillis() - cache.getTimestamp() <=
                TimeUnit.DAYS.toMillis(1);
    }

    public void onAllRetriesFailed() {
        mMenuViewState.postValue(MenuViewState.FAILED);
    }

    public void onLoadingConfiguration() {
        mMenuViewState.postValue(MenuViewState.LOADING);
    }

    public void removeListener(RiderConfigurationUpdateListener riderConfigurationUpdateListener) {
        mListeners.remove(riderConfigurationUpdateListener);
    }

    /**
     * The order matters: the cache must hold the new configuration before onConfigurationReceived
     * checks for menu items and before listeners read it.
     */
    public void save(@NonNull GetRiderConfigurationResponse riderConfiguration) {
        cache.set(riderConfiguration, null);
        // Posted before onConfigurationReceived posts CHANGED or FAILED; when both are posted
        // before the main thread runs, LiveData delivers only the later value.
        mMenuViewState.postValue(MenuViewState.LOADED);

        checkIfPickupFirstEnabled();
        onConfigurationReceived();
        notifyListeners();
    }

    public void setToolbarTitle(MenuItem item, NavigationDrawerItem navigationDrawerItem) {
        String prefKey = navigationDrawerItem.getTitlePrefKey();
        String label = item.getLabel();

        // Stores nothing when either the item has no title key or the menu item has no label, so
        // an earlier stored title stays.
        if (!TextUtils.isEmpty(prefKey) && !TextUtils.isEmpty(label)) {
            setString(prefKey, label);
        }
    }

    /**
     * Implemented by code that must react after save stores a new configuration; register with
     * addListener and unregister with removeListener.
     */
    public interface RiderConfigurationUpdateListener {
        void onRiderConfigurationChanged();
    }

    /**
     * LOADING while a fetch runs, LOADED when a menu is already available or a save begins,
     * CHANGED when a saved configuration has menu items, FAILED when it has none or all retries
     * failed.
     */
    public enum MenuViewState {
        LOADED, FAILED, LOADING, CHANGED
    }
}
