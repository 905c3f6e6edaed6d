/*
 * Holds the rider app's feature flags and settings, parsed by Jackson from one JSON object through
 * the annotated constructor. Most values are stored as given. Three flags are normalized in the
 * constructor so null never reaches a boolean: the future-rides cancellation fee and recaptcha
 * token sending default to false, and the custom-login webview defaults to true. Swap-address is
 * resolved in its getter, with null counted as enabled. Nullable Boolean fields, such as
 * pickup-first and the ticket flags, keep a third, unset state that callers must handle. No
 * setters exist, so the object is read-only after construction.
 */
package via.rider.frontend.entity.rider.configurations;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.concession.ConcessionToggle;
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo;
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab;
import via.rider.frontend.entity.rider.ApiConfig;
import via.rider.frontend.entity.rider.QRManualInput;
import via.rider.frontend.entity.splash.SplashConfig;

public class RiderConfiguration {

    /**
     * Primitive flags like this one read as false when the key is missing, under Jackson's default
     * for primitives.
     */
    private final boolean mEnableCredentialsAutofill;

    private final SplashConfig mSplashMetaData;

    private final boolean mSwapFirstLastNames;

    private final boolean mDisplayWAVToggleInMap;

    private final boolean mIsWebPaymentProcessor;

    /**
     * Stored as parsed, with no default when the key is absent, so it may be null.
     */
    private final ConcessionToggle mConcessionToggle;

    private final List<ApiConfig> mApiConfigList;

    /**
     * Boxed, so a missing key stays null instead of 0. Unboxing it without a null check throws
     * NullPointerException.
     */
    private final Long mTimeSinceLastHeartbeatInSeconds;

    private final List<DisplayStatusInfo> mDisplayStatusInfoList;

    private final List<NextRidesVisibleTab> mNextRidesVisibleTabs;

    private final boolean mQrServerValidation;

    @Nullable
    private final QRManualInput mQrManualInput;

    private final boolean mDisableProfileSwitcherOnProposalScreen;

    /**
     * Read from the "min_num_of_steps_to_show_tracking_header" key. It is null when absent, so
     * unboxing needs a check first.
     */
    private final Integer mMinNumOfStepsToShowTrackingNumber;

    private final Map<String, String> mSubServiceConfig;

    /**
     * Kept as the raw nullable value; isSwapAddressEnabled turns it into a boolean.
     */
    @Nullable
    private Boolean mIsSwapAddressEnabled;

    @Nullable
    private final ChatConfigurationMetadata mChatConfigurationMetadata;

    @Nullable
    private final Boolean mPickupFirstEnable;

    private final boolean mShowPublicTransportLineDetails;

    @Nullable
    private final Boolean mPurchaseTicketsAllowed;

    @Nullable
    private final Boolean mScanTicketsAllowed;

    @Nullable
    private final Boolean mViewQRCode;

    /**
     * This annotation names the same key as the constructor parameter and the getter. The stored
     * value is already normalized, so it never holds null.
     */
    @JsonProperty("future_rides_cancellation_fee")
    private final boolean mFutureRidesCancellationFeeEnabled;

    @JsonProperty("custom_login_use_webview")
    private final boolean mCustomLoginUseWebview;

    /**
     * Holds the constructor's normalized value, which is true only for an explicit true.
     */
    @Nullable
    private final boolean mShouldSendTokenToRecaptcha;

    /**
     * Jackson binds by key name, so this parameter order need not match the field order, but
     * direct callers must follow it. Missing keys bind as null for object types and as false for
     * primitives.
     */
    @JsonCreator
    public RiderConfiguration(@JsonProperty("swap_first_last_names") boolean swapFirstLastNames,
                              @JsonProperty("autofill_details_signup_android") boolean enableCredentialsAutofill,
                              @JsonProperty("splash_metadata") @Nullable SplashConfig splashMetaData,
                              @JsonProperty("display_wav_toggle_in_map") boolean displayWAVToggleInMap,
                              @JsonProperty("isWebPaymentProcessor") boolean isWebPaymentProcessor,
                              @JsonProperty("concession_toggle") ConcessionToggle concessionToggle,
                              @JsonProperty("apis") List<ApiConfig> apiConfigList,
                              @JsonProperty("time_since_last_heartbeat_in_seconds") Long lastHeartBeatInSeconds,
                              @JsonProperty("prescheduled_display_status_info") List<DisplayStatusInfo> displayStatusInfoList,
                              @JsonProperty("next_rides_visible_tabs") List<NextRidesVisibleTab> nextRidesVisibleTabs,
                              @JsonProperty("qr_server_validation") boolean qrServerValidation,
                              @JsonProperty("qr_manual_input")@Nullable QRManualInput qrManualInput,
                              @JsonProperty("disable_switcher_on_proposal_screen") boolean disableSwitcherOnProposalScreen,
                              @JsonProperty("min_num_of_steps_to_show_tracking_header") Integer minNumOfStepsToShowTrackingHeader,
                              @JsonProperty("subservice_config") Map<String, String> subServiceConfig,
                              @JsonProperty("swap_address_enabled") @Nullable Boolean isSwapAddressEnabled,
                              @JsonProperty("chat_configuration_metadata") @Nullable ChatConfigurationMetadata chatConfigurationMetadata,
                              @JsonProperty("pickup_first_enable") @Nullable Boolean pickupFirstEnable,
                              @JsonProperty("show_public_transport_line_details") boolean showPublicTransportLineDetails,
                              @JsonProperty("allow_rider_to_purchase_tickets")@Nullable Boolean purchaseTicketsAllowed,
                              @JsonProperty("allow_rider_to_scan_tickets")@Nullable Boolean scanTicketsAllowed,
                              @JsonProperty("view_qr_code")@Nullable Boolean viewQRCode,
                              @JsonProperty("future_rides_cancellation_fee") @Nullable Boolean futureRidesCancellationFee,
                              @JsonProperty("custom_login_use_webview") @Nullable Boolean customLoginUseWebview,
                              @JsonProperty("should_send_token_to_recaptcha") @Nullable Boolean shouldSendTokenToRecaptcha) {
        this.mSwapFirstLastNames = swapFirstLastNames;
        this.mEnableCredentialsAutofill = enableCredentialsAutofill;
        this.mSplashMetaData = splashMetaData;
        this.mDisplayWAVToggleInMap = displayWAVToggleInMap;
        this.mIsWebPaymentProcessor = isWebPaymentProcessor;
        this.mConcessionToggle = concessionToggle;
        this.mApiConfigList = apiConfigList;
        this.mTimeSinceLastHeartbeatInSeconds = lastHeartBeatInSeconds;
        this.mDisplayStatusInfoList = displayStatusInfoList;
        this.mNextRidesVisibleTabs = nextRidesVisibleTabs;
        this.mQrServerValidation = qrServerValidation;
        this.mQrManualInput = qrManualInput;
        mDisableProfileSwitcherOnProposalScreen = disableSwitcherOnProposalScreen;
        mMinNumOfStepsToShowTrackingNumber = minNumOfStepsToShowTrackingHeader;
        this.mSubServiceConfig = subServiceConfig;
        this.mIsSwapAddressEnabled = isSwapAddressEnabled;
        this.mChatConfigurationMetadata = chatConfigurationMetadata;
        this.mPickupFirstEnable = pickupFirstEnable;
        this.mShowPublicTransportLineDetails = showPublicTransportLineDetails;
        this.mPurchaseTicketsAllowed = purchaseTicketsAllowed;
        this.mScanTicketsAllowed = scanTicketsAllowed;
        this.mViewQRCode = viewQRCode;
        // Only an explicit true enables the fee: true gives true, and false or null give false.
        this.mFutureRidesCancellationFeeEnabled = Boolean.TRUE.equals(futureRidesCancellationFee);
        // Here null means enabled: null gives true, true gives true, and false gives false.
        this.mCustomLoginUseWebview = (customLoginUseWebview == null) || Boolean.TRUE.equals(customLoginUseWebview);
        // Same rule as the fee flag: only true gives true, and null or false give false.
        this.mShouldSendTokenToRecaptcha = Boolean.TRUE.equals(shouldSendTokenToRecaptcha);
    }

    @Nullable
    public List<ApiConfig> getApiConfigList() {
        return mApiConfigList;
    }

    @Nullable
    public ChatConfigurationMetadata getChatConfigurationMetadata() {
        return mChatConfigurationMetadata;
    }

    public ConcessionToggle getConcessionToggle() {
        return mConcessionToggle;
    }

    @Nullable
    public List<DisplayStatusInfo> getDisplayStatusInfoList() {
        return mDisplayStatusInfoList;
    }

    /**
     * May return null when the key was absent.
     */
    public Integer getMinNumOfStepsToShowTrackingNumber() {
        return mMinNumOfStepsToShowTrackingNumber;
    }

    @Nullable
    public List<NextRidesVisibleTab> getNextRidesVisibleTabs() {
        return mNextRidesVisibleTabs;
    }

    /**
     * Null means the server sent no value, so callers must choose a meaning for it.
     */
    @Nullable
    @JsonProperty("pickup_first_enable")
    public Boolean getPickupFirstEnable() {
        return mPickupFirstEnable;
    }

    @Nullable
    public QRManualInput getQRManualInput() {
        return mQrManualInput;
    }

    @Nullable
    @JsonProperty("splash_metadata")
    public SplashConfig getSplashMetaData() {
        return mSplashMetaData;
    }

    /**
     * Returned as the parsed map itself; null when the key is absent.
     */
    public Map<String, String> getSubServiceConfig() {
        return mSubServiceConfig;
    }

    @Nullable
    public Long getTimeSinceLastHeartbeatInSeconds() {
        return mTimeSinceLastHeartbeatInSeconds;
    }

    @Nullable
    @JsonProperty("view_qr_code")
    public Boolean getViewQRCode() {
        return mViewQRCode;
    }

    /**
     * Returns the constructor's result, where a missing key counts as true.
     */
    @JsonProperty("custom_login_use_webview")
    public boolean isCustomLoginUseWebview() {
        return mCustomLoginUseWebview;
    }

    @JsonProperty("future_rides_cancellation_fee")
    public boolean isFutureRidesCancellationFeeEnabled() {
        return mFutureRidesCancellationFeeEnabled;
    }

    /**
     * Three-state like the other ticket flags: true, false, or null when the key is missing.
     */
    @Nullable
    @JsonProperty("allow_rider_to_purchase_tickets")
    public Boolean isPurchaseTicketsAllowed() {
        return mPurchaseTicketsAllowed;
    }

    public boolean isQRServerValidation() {
        return mQrServerValidation;
    }

    @Nullable
    @JsonProperty("allow_rider_to_scan_tickets")
    public Boolean isScanTicketsAllowed() {
        return mScanTicketsAllowed;
    }

    public boolean isSwapAddressEnabled() {
        // Compares against FALSE, so null counts as enabled: null gives true, true gives true, and
        // false gives false.
        return !Boolean.FALSE.equals(mIsSwapAddressEnabled);
    }

    public boolean isWebPaymentProcessor() {
        return mIsWebPaymentProcessor;
    }

    public boolean shouldDisableProfileSwitcherOnProposalScreen() {
        return mDisableProfileSwitcherOnProposalScreen;
    }

    public boolean shouldDisplayWavToggleInMap() {
        return mDisplayWAVToggleInMap;
    }

    @JsonProperty("autofill_details_signup_android")
    public boolean shouldEnableCredentialsAutofill() {
        return mEnableCredentialsAutofill;
    }

    @Nullable
    @JsonProperty("should_send_token_to_recaptcha")
    public Boolean shouldSendTokenToRecaptcha(){
        // Boxes the stored primitive, so the result is never null and follows the constructor's
        // null-to-false rule.
        return mShouldSendTokenToRecaptcha;
    }

    @JsonProperty("show_public_transport_line_details")
    public boolean shouldShowPublicTransportLineDetails() {
        return mShowPublicTransportLineDetails;
    }

    @JsonProperty("swap_first_last_names")
    public boolean shouldSwapFirstLastNames() {
        return mSwapFirstLastNames;
    }
}
