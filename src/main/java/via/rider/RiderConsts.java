package via.rider;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * This class holds Global app values
 */
public class RiderConsts {

    public static final Long defaultDelayMillis = 2_000L;
    /**
     * Same boxed value as defaultDelayMillis, which is 2_000 ms, or 2 seconds.
     */
    public static final Long delayMillisAlias = defaultDelayMillis;

    public static final Integer nearbyAddressRadiusMeters = 120;

    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final Float fullAlpha = 1.0f;
    public static final Float zeroAlpha = 0.0f;
    public static final Float halfAlpha = 0.5f;
    public static final Float lowAlpha = 0.2f;

    /**
     * The point (0.0, 0.0). It is shared and static, so callers must not mutate it.
     */
    public static final ViaLatLng zeroLatLng = new ViaLatLng(0.0, 0.0);

    public static final Integer batteryEfficientModeThreshold = 15;
    public static final Integer kioskInactivityTimeoutDuration = 20;
    public static final Integer kioskAfterBookingTimeoutDuration = 10;
    public static final Integer defaultPageSize = 5;
    /**
     * Equals kioskAfterBookingTimeoutDuration, which is 10. Changing kioskAfterBookingTimeoutDuration changes this value too.
     */
    public static final Integer kioskCountdownDurationAfterBooking = kioskAfterBookingTimeoutDuration;

    /**
     * This uses an anonymous ArrayList subclass filled by an instance initializer. The list itself
     * stays mutable even though the field is final.
     */
    public static final List<String> abTestKeys = new ArrayList<String>() {{
        add("rider_ab01");
        add("rider_ab02");
        add("rider_ab03");
        add("rider_ab04");
        add("rider_ab05");
        add("rider_ab06");
        add("rider_ab07");
        add("rider_ab08");
        add("rider_ab09");
        add("rider_ab10");
    }};

    /**
     * Not final, so any caller can reassign this key at runtime.
     */
    public static String successModelKey = "success_model";

    public static final CreditCard testCreditCard = new CreditCard("2223 0000 4840 0011", 12, 2026, "476", "000", "");

    /**
     * Equals defaultPageSize, which is 5.
     */
    public static final Integer pageSize = defaultPageSize;

    public static final Integer thresholdMeters = 50;

    /**
     * City ids that stand for no city: unset before any city is chosen, invalid when the city is
     * to be resolved from a location.
     */
    public static class CityConsts {
        /** A city id no city has; the city is then resolved from a location. */
        public static final int INVALID_CITY_ID = -1;
        /** The id CityManager reports while no city is known. */
        public static final long UNSET_CITY_ID = Long.MIN_VALUE;
    }

    /**
     * Boxed Long codes. Compare them with equals rather than ==, because Long caching is only
     * guaranteed for values in the range -128 to 127.
     */
    public static class StatusCodes {
        public static final Long codeNegativeOne = -1L;
        public static final Long codeOne = 1L;
        public static final Long codeTwo = 2L;
        public static final Long codeThree = 3L;
        public static final Long codeFour = 4L;
        public static final Long codeFive = 5L;
        public static final Long codeSix = 6L;
        public static final Long codeSeven = 7L;
        public static final Long codeEight = 8L;
        public static final Long codeTen = 10L;
        public static final Long codeEleven = 11L;
        public static final Long codeThirteen = 13L;
        public static final Long codeFourteen = 14L;
        public static final Long codeFifteen = 15L;
        public static final Long codeSixteen = 16L;
        public static final Long codeSeventeen = 17L;
        public static final Long codeTwentyOne = 21L;
    }
}
