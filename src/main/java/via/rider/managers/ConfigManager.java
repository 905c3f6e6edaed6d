/*
 * Loads the app's bundled JSON configuration into one static PlatformConfigurations and answers
 * feature, map, sign-up and icon questions from it. getConfigurations parses the asset the first
 * time it is called and caches the result in a static field that every reader shares. The private
 * readers under it pull one setting each and supply their own fallback where they check for a
 * missing config. Some fallbacks are on and some are off. The public nested classes group those
 * readers by screen or area and only forward to them. The FeatureSwitch constants read one
 * EnabledFlag each from Features.
 */
package via.rider.managers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.function.Function;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.configurations.Country;
import via.rider.configurations.EnabledFlag;
import via.rider.configurations.Features;
import via.rider.configurations.Frameworks;
import via.rider.configurations.PlatformConfigurations;
import via.rider.configurations.TemplatesConfigs;
import via.rider.configurations.ZoomLevels;
import via.rider.frontend.entity.google.Location;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ResourceReader;

public class ConfigManager {
    private static final ViaLogger logger = ViaLogger.getLogger(ConfigManager.class);

    /**
     * Filled lazily by loadConfig. It stays null when the asset is empty or fails to parse, so
     * each later getConfigurations call reads and parses the asset again until one attempt
     * succeeds.
     */
    private static PlatformConfigurations configurations;

    /**
     * Can return null. Readers that check for null use their fallback in that case, and the rest
     * dereference the result directly.
     */
    public static PlatformConfigurations getConfigurations() {
        if (configurations == null) {
            loadConfig();
        }
        return configurations;
    }

    private static void loadConfig() {
        // The asset is read on every load attempt, not only on the first call.
        String content = ResourceReader.readAssetAsString(ViaRiderApplication.getInstance(), "config.json");
        // Empty or null content skips parsing and leaves the field as it was.
        if (!TextUtils.isEmpty(content)) {
            try {
                ObjectMapper om = new ObjectMapper();
                // Keys in the JSON that PlatformConfigurations does not declare are skipped
                // instead of failing the whole parse.
                om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                configurations = om.readValue(content, PlatformConfigurations.class);
                logger.debug("CHECK_CONFIGS, platforms = " + configurations);
            } catch (IOException e) {
                logger.warning("Exception when parsing config file", e);
            }
        }
    }

    /**
     * The built-in country is used only when no config is loaded. With a config, the location
     * manager's country is used as is, and its flag id is set on whichever Country object is
     * returned.
     */
    private static Country getCountry2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        Country country = new Country("United States", "US", "+1", "us_flag");
        if (platformConfigurations != null) {
            country = platformConfigurations.getFeatures().getLocationManager().getCountry();
        }
        // Android's getIdentifier returns 0 when no mipmap has that name, so an unknown icon name
        // gives a flag id of 0.
        @DrawableRes int resId = ViaRiderApplication.getInstance().getResources()
                .getIdentifier(country.getIconName(), "mipmap", ViaRiderApplication.getInstance().getPackageName());
        country.setFlagResId(resId);
        return country;
    }

    /**
     * Unlike most readers here, it has no null check on the config. Public callers reach it
     * through ObjectUtils.resolveOrNull in getAppNameOrNull.
     */
    private static String getAppName2() {
        return getConfigurations().getAppName();
    }

    /**
     * Off without a config. The AppsFlyer and Lokalise checks below default to on instead.
     */
    private static boolean isRadarEnabled() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null && platformConfigurations.getFeatures().getFrameworks().contains(Frameworks.RADAR);
    }

    /**
     * Returns the boxed value with no null check on the config. isPremiseBeforeAddressEnabled
     * wraps it with a false fallback.
     */
    private static Boolean getShowPremiseBeforeAddress() {
        return getConfigurations().getFeatures().getAddressConfiguration().shouldShowPremiseBeforeAddress();
    }

    private static Boolean shouldShowMarketingOptIn2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null && platformConfigurations.getFeatures().getSignUp().shouldShowMarketingOptIn();
    }

    /**
     * Shown unless a config is loaded and the flag is explicitly false. For example, a missing
     * config gives true, a null flag gives true, and false gives false.
     */
    private static Boolean shouldShowMarketingOptOut() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations == null ||
                platformConfigurations.getFeatures().getSignUp().isMarketingOptOut() == null ||
                platformConfigurations.getFeatures().getSignUp().isMarketingOptOut();
    }

    /**
     * Same rule as the opt-out check: only an explicit false in a loaded config turns the default
     * opt-in state off.
     */
    private static Boolean isDefaultMarketingOptIn() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations == null ||
                platformConfigurations.getFeatures().getSignUp().defaultStateMarketingOptIn() == null ||
                platformConfigurations.getFeatures().getSignUp().defaultStateMarketingOptIn();
    }

    private static boolean isAdminSignup2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null && platformConfigurations.getFeatures().getSignUp().isAdminSignup();
    }

    public static String getAppNameOrNull() {
        return ObjectUtils.resolveOrNull(() -> getAppName2());
    }

    /**
     * A new ZoomLevels is built on each call. It is used both when the config is missing and when
     * the config has no custom clustering.
     */
    private static ZoomLevels defaultClustering() {
        return new ZoomLevels(200, 0, 0);
    }

    /**
     * A missing config and a null limit in the config both give 19, so the public int getter never
     * unboxes a null.
     */
    private static Integer getMapZoomLimit2() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        if (configurations != null) {
            Integer configMapZoomLimit = configurations.getFeatures().getLocationManager().getMapZoomLimit();
            return configMapZoomLimit != null ? configMapZoomLimit : 19;
        } else {
            return 19;
        }
    }

    private static ZoomLevels getCustomClustering() {
        ZoomLevels customClustring;
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        if (configurations != null) {
            customClustring = configurations.getFeatures().getLocationManager().getCustomClustringZooming();
            return (customClustring != null) ? customClustring : defaultClustering();
        } else {
            return defaultClustering();
        }
    }

    /**
     * The fixed coordinates are used only when no config is loaded. A loaded config returns its
     * own default location even if that value is null.
     */
    private static Location getDefaultLocation2() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        Location defaultLocation;
        if (configurations != null) {
            defaultLocation = configurations.getFeatures().getLocationManager().getDefaultLocation();
        } else {
            defaultLocation = new Location(40.762991, -73.965038);
        }
        return defaultLocation;
    }

    /**
     * No null check. A missing config makes this call fail, not return null.
     */
    public static TemplatesConfigs getTemplates() {
        return ConfigManager.getConfigurations().getTemplates();
    }

    /**
     * 4f is used only when the whole config is missing. Otherwise the location manager's value is
     * returned unchanged.
     */
    private static float getPolygonBorderWidth2() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        if (configurations != null) {
            return configurations.getFeatures().getLocationManager().getPolygonBorderWidth();
        } else {
            return 4f;
        }
    }

    private static boolean isPolygonBlockerBoundsZoomEnabled() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        return configurations != null && configurations.getFeatures().getLocationManager().isPolygonBlockerBoundsZoom();
    }

    /**
     * Defaults to on when the config is missing. With a config, it is on only when APPSFLYER is in
     * the frameworks list.
     */
    private static boolean isAppsFlyerEnabled() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        return configurations == null || configurations.getFeatures().getFrameworks().contains(Frameworks.APPSFLYER);
    }

    private static boolean isLokaliseEnabled() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        return configurations == null || configurations.getFeatures().getFrameworks().contains(Frameworks.LOKALISE);
    }

    /**
     * Reads the account currently held by AccountDataSource, not the platform config. A null
     * billing type counts as set, because BillingType.NONE.equals(null) is false.
     */
    private static boolean isBillingTypeSet() {
        GetAccountResponse accountResponse = AccountDataSource.get().getData().getValue();
        return accountResponse != null &&
                accountResponse.getRiderAccount() != null &&
                !BillingType.NONE.equals(accountResponse.getRiderAccount().getAccountBalance().getBillingType());
    }

    private static boolean isSwitchToViaPassEnabled2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null && platformConfigurations.getFeatures().getRideCredit().isSwitchToViaPassEnabled();
    }

    private static boolean isSwitchToRideCreditEnabled2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null && platformConfigurations.getFeatures().getViaPass().isSwitchToRideCreditEnabled();
    }

    /**
     * A config without a kiosk-mode block counts as disabled, the same as no config at all.
     */
    private static boolean isKioskModeEnabled() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null &&
                platformConfigurations.getFeatures().getKioskMode() != null &&
                platformConfigurations.getFeatures().getKioskMode().isEnabled();
    }

    /**
     * The && chain stops at the first false, so the repository flag is not read when the config is
     * missing.
     */
    private static boolean shouldShowRideCreditReferFriends(LocalRiderConfigurationRepository repository) {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null &&
                ReferFriendsFlags.isReferFriendsEnabled(repository) &&
                platformConfigurations.getFeatures().getRideCredit().showReferFriendsInToolbar();
    }

    private static boolean shouldShowRideCreditComingSoon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null &&
                platformConfigurations.getFeatures().getRideCredit().showRideCreditComingSoonText();
    }

    /**
     * Shown by default when no config is loaded.
     */
    private static boolean shouldShowAutorenew() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations == null || platformConfigurations.getFeatures().getViaPass().showAutorenew();
    }

    private static boolean shouldShowEmptyRideCreditPlaceholder() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null &&
                platformConfigurations.getFeatures().getRideCredit().showEmptyRideCreditOptionsPlaceholder();
    }

    /**
     * If the config supplies a name, it replaces the default drawable. getIdentifier returns 0 for
     * a name with no matching drawable, so a misspelled name gives 0 rather than the default icon.
     */
    private static int getNotificationBgIcon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        String notificationBgIconName = null;
        if (platformConfigurations != null) {
            notificationBgIconName = platformConfigurations.getFeatures().getNotificationCenter().getIconNameBg();
        }

        @DrawableRes int notificationBgIconId = R.drawable.ic_app_inbox_empty;
        Resources resources = ViaRiderApplication.getInstance().getResources();
        if (!TextUtils.isEmpty(notificationBgIconName)) {
            notificationBgIconId = resources
                    .getIdentifier(notificationBgIconName, "drawable", ViaRiderApplication.getInstance().getPackageName());
        }
        return notificationBgIconId;
    }

    private static int getNotificationItemBgIcon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        String notificationIconName = null;
        if (platformConfigurations != null) {
            notificationIconName = platformConfigurations.getFeatures().getNotificationCenter().getIconNameItemBg();
        }
        @DrawableRes int notificationIconId = R.drawable.ic_inbox_category;
        Resources resources = ViaRiderApplication.getInstance().getResources();

        if (!TextUtils.isEmpty(notificationIconName)) {
            notificationIconId = resources
                    .getIdentifier(notificationIconName, "drawable", ViaRiderApplication.getInstance().getPackageName());
        }
        return notificationIconId;
    }

    /**
     * 0 covers both a missing config and an unset rule, and is mapped to
     * RelativeLayout.ALIGN_PARENT_BOTTOM. Any other number is returned as is, so it must be a
     * valid RelativeLayout rule.
     */
    private static int getItemBgAlignRule2() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        int alignRule = 0;
        if (platformConfigurations != null) {
            alignRule = platformConfigurations.getFeatures().getNotificationCenter().getItemBgAlignRule();
        }
        return alignRule == 0 ? RelativeLayout.ALIGN_PARENT_BOTTOM : alignRule;
    }

    /**
     * The default is the built-in marker drawable. A non-empty configured name is looked up by
     * name, and an unknown name gives 0.
     */
    @DrawableRes
    private static int getReassigningIcon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        String reassigningIconName = null;
        if (platformConfigurations != null) {
            reassigningIconName = platformConfigurations.getFeatures().getSetPickupDropoff().getIconNameReassigning();
        }

        @DrawableRes int reassigningIconId = R.drawable.ic_ertic_marker;
        Resources resources = ViaRiderApplication.getInstance().getResources();
        if (!TextUtils.isEmpty(reassigningIconName)) {
            reassigningIconId = resources
                    .getIdentifier(reassigningIconName, "drawable", ViaRiderApplication.getInstance().getPackageName());
        }
        return reassigningIconId;
    }

    /**
     * Same lookup as the other icons: the built-in pin head by default, the configured drawable
     * name when one is given, and 0 if that name does not exist.
     */
    private static int getOozPinIcon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        String iconName = null;
        if (platformConfigurations != null) {
            iconName = platformConfigurations.getFeatures().getSetPickupDropoff().getIconNameOOZ();
        }

        @DrawableRes int iconId = R.drawable.ic_ooz_pin_head;
        Resources resources = ViaRiderApplication.getInstance().getResources();
        if (!TextUtils.isEmpty(iconName)) {
            iconId = resources
                    .getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName());
        }
        return iconId;
    }

    /**
     * Needs a loaded config, the repository's refer-friends flag, and the About section's toolbar
     * flag, all true.
     */
    private static boolean shouldShowReferFriendsInToolbar(LocalRiderConfigurationRepository repository) {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        return platformConfigurations != null &&
                ReferFriendsFlags.isReferFriendsEnabled(repository) &&
                platformConfigurations.getFeatures().getAbout().showReferFriendsInToolbar();
    }

    /**
     * Any failure or null from getShowPremiseBeforeAddress ends up as false through resolveOrElse.
     */
    private static boolean isPremiseBeforeAddressEnabled() {
        return ObjectUtils.resolveOrElse(() -> getShowPremiseBeforeAddress(), false);
    }

    private static boolean isFooterImageEnabled() {
        PlatformConfigurations configurations = ConfigManager.getConfigurations();
        return configurations != null && configurations.getFeatures().getProfile().showFooterImage();
    }

    /**
     * The default is the gift toolbar drawable, replaced by the configured refer-friends icon name
     * when that name is non-empty.
     */
    private static int getReferFriendsToolbarIcon() {
        PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
        String iconName = null;
        if (platformConfigurations != null)
            iconName = platformConfigurations.getFeatures().getReferFriends().getToolbarIconName();
        @DrawableRes int iconId = R.drawable.ic_refer_toolbar_gift;
        Resources resources = ViaRiderApplication.getInstance().getResources();

        if (!TextUtils.isEmpty(iconName)) {
            iconId = resources
                    .getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName());
        }
        return iconId;
    }

    /**
     * Each constant reads a different EnabledFlag from Features through a method reference. All of
     * them share the rule in FeatureSwitch.isEnabled.
     */
    public static final FeatureSwitch flagVisibilityConfig = new FeatureSwitch(Features::getFlagVisibility);
    public static final FeatureSwitch rideVisibilityConfig = new FeatureSwitch(Features::getRideVisibility);
    public static final FeatureSwitch ridesWallet = new FeatureSwitch(Features::getRidesWallet);

    /**
     * One "enabled" switch of the features config; off without a config or its key.
     */
    public static class FeatureSwitch {
        /**
         * Picks one EnabledFlag out of Features. A null result means the key is absent from the
         * config.
         */
        private final Function<Features, EnabledFlag> reader;

        FeatureSwitch(Function<Features, EnabledFlag> reader) {
            this.reader = reader;
        }

        /**
         * The reader runs twice, once for the null check and once to read the flag, so the switch
         * is off when the config is missing or the key is absent.
         */
        public boolean isEnabled() {
            PlatformConfigurations platformConfigurations = ConfigManager.getConfigurations();
            return platformConfigurations != null &&
                    reader.apply(platformConfigurations.getFeatures()) != null &&
                    reader.apply(platformConfigurations.getFeatures()).isEnabled();
        }
    }

    /**
     * Only forwards to the private location readers. Fallbacks such as the map zoom limit of 19
     * and the border width of 4f come from those methods.
     */
    public static class LocationConfig {
        public static Country getCountry() {
            return getCountry2();
        }

        public static Location getDefaultLocation() {
            return getDefaultLocation2();
        }

        /**
         * Unboxes the Integer from getMapZoomLimit2, which returns non-null on both of its paths.
         */
        public static int getMapZoomLimit() {
            return getMapZoomLimit2();
        }

        public static ZoomLevels getCustomClustering() {
            return ConfigManager.getCustomClustering();
        }

        public static float getPolygonBorderWidth() {
            return getPolygonBorderWidth2();
        }

        public static boolean isPolygonBlockerBoundsZoomEnabled() {
            return ConfigManager.isPolygonBlockerBoundsZoomEnabled();
        }
    }

    /**
     * The defaults differ when no config is loaded: Radar is off, while AppsFlyer and Lokalise are
     * on.
     */
    public static class FrameworksConfig {
        public static boolean isRadarEnabled() {
            return ConfigManager.isRadarEnabled();
        }

        public static boolean isAppsFlyerEnabled() {
            return ConfigManager.isAppsFlyerEnabled();
        }

        public static boolean isLokaliseEnabled() {
            return ConfigManager.isLokaliseEnabled();
        }
    }

    /**
     * Each private reader here returns the result of a boolean expression, so the
     * Boolean-to-boolean unboxing cannot meet a null.
     */
    public static class SignUpConfig {
        public static boolean isAdminSignup() {
            return ConfigManager.isAdminSignup2();
        }

        public static boolean shouldShowMarketingOptOut() {
            return ConfigManager.shouldShowMarketingOptOut();
        }

        public static boolean isDefaultMarketingOptIn() {
            return ConfigManager.isDefaultMarketingOptIn();
        }

        public static boolean shouldShowMarketingOptIn() {
            return ConfigManager.shouldShowMarketingOptIn2();
        }
    }

    /**
     * The flag comes from the repository the caller passes in, which must not be null. The
     * platform config is not read here.
     */
    public static class ReferFriendsFlags {
        public static boolean isReferFriendsEnabled(LocalRiderConfigurationRepository repository) {
            return repository.isReferFriendsEnabled();
        }
    }

    /**
     * Answers from the live account data, not from the platform config.
     */
    public static class AccountBillingConfig {
        public static boolean isBillingTypeSet() {
            return ConfigManager.isBillingTypeSet();
        }
    }

    /**
     * Autorenew is shown when no config is loaded. Switching to ride credit is off in that case.
     */
    public static class ViaPassConfig {
        public static boolean isSwitchToRideCreditEnabled() {
            return isSwitchToRideCreditEnabled2();
        }

        public static boolean shouldShowAutorenew() {
            return ConfigManager.shouldShowAutorenew();
        }
    }

    /**
     * Every check here is off when no config is loaded. The refer-friends check also needs the
     * repository flag to be on.
     */
    public static class RideCreditConfig {
        public static boolean isSwitchToViaPassEnabled() {
            return isSwitchToViaPassEnabled2();
        }

        public static boolean shouldShowEmptyRideCreditPlaceholder() {
            return ConfigManager.shouldShowEmptyRideCreditPlaceholder();
        }

        public static boolean shouldShowRideCreditReferFriends(LocalRiderConfigurationRepository repository) {
            return ConfigManager.shouldShowRideCreditReferFriends(repository);
        }

        public static boolean shouldShowRideCreditComingSoon() {
            return ConfigManager.shouldShowRideCreditComingSoon();
        }
    }

    /**
     * Off unless a loaded config has an enabled kiosk-mode block.
     */
    public static class KioskModeConfig {
        public static boolean isKioskModeEnabled() {
            return ConfigManager.isKioskModeEnabled();
        }
    }

    /**
     * Both icon getters can return 0 when a configured drawable name does not exist. The align
     * rule falls back to ALIGN_PARENT_BOTTOM.
     */
    public static class NotificationCenterConfig {
        public static int getNotificationBgIcon() {
            return ConfigManager.getNotificationBgIcon();
        }

        public static int getNotificationItemBgIcon() {
            return ConfigManager.getNotificationItemBgIcon();
        }

        public static int getItemBgAlignRule() {
            return getItemBgAlignRule2();
        }
    }

    public static class PickupDropoffConfig {
        /**
         * The reassigning icon and the out-of-zone pin resolve drawable names the same way. The
         * premise flag falls back to false.
         */
        @DrawableRes
        public static int getReassigningIcon() {
            return ConfigManager.getReassigningIcon();
        }

        public static int getOozPinIcon() {
            return ConfigManager.getOozPinIcon();
        }

        public static boolean isPremiseBeforeAddressEnabled() {
            return ConfigManager.isPremiseBeforeAddressEnabled();
        }
    }

    /**
     * Needs a loaded config, the repository's refer-friends flag, and the About toolbar flag.
     */
    public static class AboutConfig {
        public static boolean shouldShowReferFriendsInToolbar(LocalRiderConfigurationRepository repository) {
            return ConfigManager.shouldShowReferFriendsInToolbar(repository);
        }
    }

    public static class ProfileConfig {
        public static boolean isFooterImageEnabled() {
            return ConfigManager.isFooterImageEnabled();
        }
    }

    /**
     * Returns the gift drawable unless the config names another one.
     */
    public static class ReferFriendsConfig {
        public static int getReferFriendsToolbarIcon() {
            return ConfigManager.getReferFriendsToolbarIcon();
        }
    }
}
