/*
 * Carries two booking flags read from JSON, one allowing kiosk booking and one asking for 3DS.
 * Both are primitive booleans, so under Jackson's defaults a missing key reads as false.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BookingPaymentFlags {

    /**
     * Not final, unlike mPerform3ds, although nothing in this class changes it after construction.
     */
    private boolean allowKioskBooking;

    private final boolean mPerform3ds;

    @JsonCreator
    public BookingPaymentFlags(@JsonProperty("allow_kiosk_booking") boolean allow_kiosk_booking,
                               @JsonProperty("should_perform_3ds") boolean should_perform_3ds) {
        allowKioskBooking = allow_kiosk_booking;
        mPerform3ds = should_perform_3ds;
    }

    @JsonProperty("allow_kiosk_booking")
    public boolean allowKioskBooking() {
        return allowKioskBooking;
    }

    @JsonProperty("should_perform_3ds")
    public boolean shouldPerform3ds() {
        return mPerform3ds;
    }
}
