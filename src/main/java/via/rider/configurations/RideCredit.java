/*
 * Groups four ride-credit switches that Jackson passes into a single constructor. Each getter is
 * annotated with the same key its constructor parameter reads, so writing an instance out produces
 * JSON with the original names.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideCredit implements Serializable {
    private final boolean switchToViaPassEnabled;
    /**
     * This field and the two below it are not final, but the class assigns them only in the
     * constructor, so in practice they do not change after creation.
     */
    private boolean showReferFriendsInToolbar;
    private boolean mShowEmptyRideCreditOptionsPlaceholder;
    private boolean mShowRideCreditComingSoonText;

    @JsonCreator
    public RideCredit(@JsonProperty("switch_to_via_pass_enabled") boolean switchToViaPassEnabled,
                      @JsonProperty("show_refer_friends_in_toolbar") boolean showReferFriendsInToolbar,
                      @JsonProperty("enable_empty_ride_credit_options_placeholder") boolean showEmptyRideCreditOptionsPlaceholder,
                      @JsonProperty("show_ride_credit_coming_soon_text") boolean showRideCreditComingSoonText) {
        // All four parameters are primitives, so with Jackson's defaults any missing key becomes
        // false rather than causing an error.
        this.switchToViaPassEnabled = switchToViaPassEnabled;
        this.showReferFriendsInToolbar = showReferFriendsInToolbar;
        this.mShowEmptyRideCreditOptionsPlaceholder = showEmptyRideCreditOptionsPlaceholder;
        this.mShowRideCreditComingSoonText = showRideCreditComingSoonText;
    }

    @JsonProperty("switch_to_via_pass_enabled")
    public boolean isSwitchToViaPassEnabled() {
        return switchToViaPassEnabled;
    }

    @JsonProperty("enable_empty_ride_credit_options_placeholder")
    public boolean showEmptyRideCreditOptionsPlaceholder() {
        return mShowEmptyRideCreditOptionsPlaceholder;
    }

    @JsonProperty("show_refer_friends_in_toolbar")
    public boolean showReferFriendsInToolbar() {
        return showReferFriendsInToolbar;
    }

    @JsonProperty("show_ride_credit_coming_soon_text")
    public boolean showRideCreditComingSoonText() {
        return mShowRideCreditComingSoonText;
    }
}
