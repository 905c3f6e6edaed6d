/*
 * Turns the feature toggles held in a FeatureTogglesCache into plain booleans and counts for
 * callers. Most queries re-read the cached FeatureTogglesResponse through getFeatureToggles and
 * null-check each nested toggle group before reading a flag. They fall back to false or a default
 * count when anything is missing, with one query defaulting to true instead. save writes a
 * response, drop clears the cache, and isValid checks the cache timestamp against a one-day
 * window, so callers can decide when to refetch. Auto-refill and auto-renew checks look up
 * per-payment-method maps, keyed by either a fixed type or the payment method taken from
 * ProfileUtils.
 */
package via.rider.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.infra.utils.ObjectUtils;
import java.util.Optional;
import via.rider.util.ProfileUtils;

/**
 * Repository class for fetching and updating the local feature toggles state.
 */
public class LocalFeatureToggleRepository {

    /**
     * Fallback passenger limit used when the cached value is absent or not positive; for example,
     * a cached 0 yields 4.
     */
    private static final int DEFAULT_MAX_PASSENGERS_COUNT = 4;

    /**
     * Fallback item limit used when the cached value is absent or not positive, so a missing
     * toggle allows no items.
     */
    private static final int DEFAULT_MAX_ITEMS_COUNT = 0;

    /**
     * Sole holder of toggle state; this class keeps no copy of the response, so every query
     * reflects the latest save or drop.
     */
    private final FeatureTogglesCache cache;

    public LocalFeatureToggleRepository(FeatureTogglesCache cache) {
        this.cache = cache;
    }

    /**
     * Returns false when nothing is cached or the general toggle group is absent, and otherwise
     * returns that group's kiosk flag.
     */
    public boolean allowKioskBooking() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null &&
                featureTogglesResponse.getFeatureToggles() != null &&
                featureTogglesResponse.getFeatureToggles().allowKioskBooking();
    }

    /**
     * Returns false when nothing is cached, and otherwise returns the response's top-level
     * prescheduling flag.
     */
    public boolean allowPreschedulingRides() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null &&
                featureTogglesResponse.allowPreschedulingRides() &&
                featureTogglesResponse.allowPreschedulingRides();
    }

    /**
     * After clearing, toggle queries return their fallbacks until save stores a new response.
     */
    public void drop() {
        cache.clear();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime for Gson. The result may
     * be null, so every caller checks it before use.
     */
    @Nullable
    public FeatureTogglesResponse getFeatureToggles() {
        return cache.get(new TypeToken<FeatureTogglesResponse>() {});
    }

    /**
     * Only a positive cached count wins. For example, 3 returns 3, while 0 or a negative value
     * returns DEFAULT_MAX_ITEMS_COUNT.
     */
    public int getMaxAllowedItemsCount() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null && featureTogglesResponse.getMaxAllowedItemsCount() > 0 ?
                featureTogglesResponse.getMaxAllowedItemsCount() : DEFAULT_MAX_ITEMS_COUNT;
    }

    /**
     * Only a positive cached count wins. For example, 6 returns 6, while 0 returns
     * DEFAULT_MAX_PASSENGERS_COUNT, which is 4.
     */
    public int getMaxAllowedPassengersCount() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null && featureTogglesResponse.getMaxAllowedPassengersCount() > 0 ?
                featureTogglesResponse.getMaxAllowedPassengersCount() : DEFAULT_MAX_PASSENGERS_COUNT;
    }

    public int getMaxNumOfCC(){
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        // The cached limit is boxed, so null is checked before comparing. Null, 0 or a negative
        // value falls back to 5.
        return featureTogglesResponse != null && featureTogglesResponse.getMaxNumOfCC() != null && featureTogglesResponse.getMaxNumOfCC() > 0 ?
                featureTogglesResponse.getMaxNumOfCC() : 5;
    }

    public boolean isAddExtraPassengerStepAllowed() {
        // Both the booking-flow toggle and the plus-one-types toggle must be on; each one reads
        // the cache separately.
        return isAddExtraPassengersInBookingFlowEnabled() && isPlusOneTypesEnabled();
    }

    public boolean isAddExtraPassengersInBookingFlowEnabled() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null &&
                featureTogglesResponse.getTripFeatureToggle() != null &&
                featureTogglesResponse.getTripFeatureToggle().isAddExtraPassengersInBookingFlowEnabled();
    }

    /**
     * Returns null when nothing is cached or when the response carries no auto-refill map.
     */
    private Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRefillMap() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null ?
                featureTogglesResponse.getPaymentMethodsAutoRefill() : null;
    }

    private Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRenewMap() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null ?
                featureTogglesResponse.getPaymentMethodsAutoRenew() : null;
    }

    public boolean isAutoRefillWithDefaultPMEnabled() {
        // Takes the payment method of the active persona. A persona without payment details gives
        // an empty Optional, which makes the result false.
        PaymentMethodDetails defaultPaymentMethodDetails = ProfileUtils.getPersonaPaymentMethod(ProfileUtils.getActivePersona());
        Optional<PaymentMethodType> defaultPaymentMethodTypeOptional = ObjectUtils.resolve(
                () -> defaultPaymentMethodDetails != null ? defaultPaymentMethodDetails.getPaymentMethod() : null);
        return defaultPaymentMethodTypeOptional.isPresent() &&
                isAutoRefillWithPaymentMethodEnabled(defaultPaymentMethodTypeOptional.get());
    }

    public boolean isAutoRefillWithGooglePayEnabled() {
        return isAutoRefillWithPaymentMethodEnabled(PaymentMethodType.GOOGLE_PAY);
    }

    public boolean isAutoRenewWithDefaultPMEnabled() {
        // Uses the profile's default payment method rather than the persona lookup. A null default
        // yields false before the map is consulted.
        return ProfileUtils.getDefaultPaymentMethod() != null &&
                isAutoRenewWithPaymentMethodEnabled(ProfileUtils.getDefaultPaymentMethod().getPaymentMethod());
    }

    public boolean isAutoRenewWithGooglePayEnabled() {
        return isAutoRenewWithPaymentMethodEnabled(PaymentMethodType.GOOGLE_PAY);
    }

    /**
     * Returns true only when the map exists, contains the type, and maps it to TRUE. A missing
     * map, missing key or FALSE value gives false.
     */
    private boolean isAutoRefillWithPaymentMethodEnabled(@NonNull PaymentMethodType paymentMethodType) {
        Map<PaymentMethodType, Boolean> paymentTypesAutoRefillMap = getPaymentMethodsAutoRefillMap();
        return paymentTypesAutoRefillMap != null &&
                paymentTypesAutoRefillMap.containsKey(paymentMethodType) &&
                paymentTypesAutoRefillMap.get(paymentMethodType) == Boolean.TRUE;
    }

    private boolean isAutoRenewWithPaymentMethodEnabled(@NonNull PaymentMethodType paymentMethodType) {
        Map<PaymentMethodType, Boolean> autoRenewInfoMap = getPaymentMethodsAutoRenewMap();
        if (autoRenewInfoMap == null) {
            return false;
        }

        // Rebuilds the map keyed by each type's toString, so the lookup below matches on string
        // form. If two keys share a string form, the one iterated last wins.
        HashMap<String, Boolean> autoRenewWithTypeName = new HashMap<>();
        for (PaymentMethodType pmType : autoRenewInfoMap.keySet()) {
            autoRenewWithTypeName.put(pmType.toString(), autoRenewInfoMap.get(pmType));
        }
        // getOrDefault supplies false for an absent name, and Boolean.TRUE.equals also treats a
        // null stored value as false.
        return Boolean.TRUE.equals(autoRenewWithTypeName.getOrDefault(paymentMethodType.toString(), false));
    }

    public boolean isBlockEditRecurringRides() {
        FeatureTogglesResponse featureTogglesResponse = getFeatureToggles();
        return featureTogglesResponse != null &&
                featureTogglesResponse.getTripFeatureToggle() != null &&
                featureTogglesResponse.getTripFeatureToggle().isBlockEditRecurringRides();
    }

    public boolean isGoogleProxyEnabled() {
        // Always enabled; not controlled by a feature toggle.
        return true;

    }

    public boolean isPassengerCountChangeEnabled() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().isPassengerCountChangeEnabled();
    }

    public boolean isPickupAndDropoffNotesEnabled() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().isPickupAndDropoffNotesEnabled();
    }

    public boolean isPlusOneTypesEnabled() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().isPlusOneTypesEnabled();
    }

    public boolean isPreschedulingV3Enabled() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().getPreschedulingRidesV3();
    }

    public boolean isShowPoiDuringRide() {
        FeatureTogglesResponse response = getFeatureToggles();

        // Reads only the top-level show-POI-in-ride flag, with no trip toggle group involved.
        return response != null && response.isShowPoiInRide();
    }

    public boolean isShowPoiOverlay() {
        FeatureTogglesResponse response = getFeatureToggles();

        // Requires both the trip overlay flag and the same top-level show-POI flag used by
        // isShowPoiDuringRide.
        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().isShowInternalPoiOverlayOnRiderMap() &&
                response.isShowPoiInRide();
    }

    public boolean isShowTravelReasonPopup() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().isSupportTravelReasons();
    }

    public boolean isValid() {
        // True while the cache timestamp is within the last 24 hours. For example, a timestamp 25
        // hours old returns false.
        return (System.currentTimeMillis() - cache.getTimestamp()) <= TimeUnit.DAYS.toMillis(1);
    }

    public void save(@NonNull FeatureTogglesResponse featureToggles) {
        // Overwrites whatever is cached. Every later query sees the new response at once because
        // each one reads the cache.
        cache.set(featureToggles, null);
    }

    public boolean shouldAllowRiderTippingOptOut() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().shouldAllowRiderTippingOptOut();
    }

    public boolean shouldBlockOnDemandBooking() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().shouldBlockOnDemandBooking();
    }

    public boolean shouldRemovePriceBreakdown() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getTripFeatureToggle() != null &&
                response.getTripFeatureToggle().shouldRemovePriceBreakdown();
    }

    public boolean shouldVerifyWith3ds() {
        FeatureTogglesResponse response = getFeatureToggles();

        return response != null &&
                response.getFeatureToggles() != null &&
                response.getFeatureToggles().shouldPerform3ds();
    }

    public boolean showAdditionalSupportOptions() {
        FeatureTogglesResponse response = getFeatureToggles();
        return response != null &&
                response.getSupportFeatureToggles() != null &&
                response.getSupportFeatureToggles().showAdditionalSupportOptions();
    }

    public boolean showDriverInfoInWaitForRide() {
        FeatureTogglesResponse response = getFeatureToggles();
        // Unlike the other flags, this one defaults to true when nothing is cached.
        return response == null || response.showDriverInfoInWaitForRide();
    }

}
