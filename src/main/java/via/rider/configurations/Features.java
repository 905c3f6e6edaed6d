/*
 * Aggregates the feature sections of the client configuration into one tree. Jackson hands each
 * nested section to the annotated constructor, then sets the three extra flag fields directly.
 * Callers walk down from here through the getters, and the annotated ones keep their snake_case
 * keys, so the tree serializes back under the same names. Any section whose key is missing is
 * null, so readers must check before dereferencing.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class Features implements Serializable {

    private final LocationManager locationManager;
    private final NotificationCenter notificationCenter;
    private final SignUp signUp;
    private final RideCredit rideCredit;
    private final Profile profile;
    private final ViaPass viaPass;
    private final ReferFriends referFriends;
    private final About about;
    private final Proposal proposal;
    private final SetPickupDropoff setPickupDropoff;
    /**
     * Framework names are read as Frameworks constants, so under default Jackson enum handling
     * each string must match one of that enum's names.
     */
    private final ArrayList<Frameworks> frameworks;
    private final Toolbar toolbar;
    private final FooterImageConfigs changePassword;
    private final Login login;
    private final EnabledFlag kioskMode;
    private final AddressConfigs addressConfiguration;
    private final String recaptchaKey;
    // Feature switches that ConfigManager exposes by name; each is null when its key is absent.
    @JsonProperty("flag_visibility")
    private EnabledFlag flagVisibility;
    @JsonProperty("ride_visibility")
    private EnabledFlag rideVisibility;
    @JsonProperty("rides_wallet")
    private EnabledFlag ridesWallet;

    /**
     * Parameter order differs from field order, with proposal before about; Jackson matches by
     * key, so this matters only for direct Java calls. The set_pu_do and signup keys do not mirror
     * their Java names, so renaming must keep the key strings.
     */
    @JsonCreator
    public Features(@JsonProperty("location_manager") LocationManager locationManager,
                    @JsonProperty("notification_center") NotificationCenter notificationCenter,
                    @JsonProperty("signup") SignUp signUp,
                    @JsonProperty("ride_credit") RideCredit rideCredit,
                    @JsonProperty("profile") Profile profile,
                    @JsonProperty("via_pass") ViaPass viaPass,
                    @JsonProperty("refer_friends") ReferFriends referFriends,
                    @JsonProperty("proposal") Proposal proposal,
                    @JsonProperty("about") About about,
                    @JsonProperty("set_pu_do") SetPickupDropoff setPickupDropoff,
                    @JsonProperty("frameworks") ArrayList<Frameworks> frameworks,
                    @JsonProperty("toolbar") Toolbar toolbar,
                    @JsonProperty("change_password") FooterImageConfigs changePassword,
                    @JsonProperty("login") Login login,
                    @JsonProperty("kiosk_mode") EnabledFlag kioskMode,
                    @JsonProperty("address_configuration") AddressConfigs addressConfiguration,
                    @JsonProperty("recaptcha_key") String recaptchaKey) {
        // Plain reference assignments: the list and nested objects are the same instances the
        // caller passed in.
        this.locationManager = locationManager;
        this.notificationCenter = notificationCenter;
        this.signUp = signUp;
        this.rideCredit = rideCredit;
        this.profile = profile;
        this.viaPass = viaPass;
        this.referFriends = referFriends;
        this.about = about;
        this.proposal = proposal;
        this.setPickupDropoff = setPickupDropoff;
        this.frameworks = frameworks;
        this.toolbar = toolbar;
        this.changePassword = changePassword;
        this.login = login;
        this.kioskMode = kioskMode;
        this.addressConfiguration = addressConfiguration;
        this.recaptchaKey = recaptchaKey;
    }

    @JsonProperty("about")
    public About getAbout() {
        return about;
    }

    @JsonProperty("address_configuration")
    public AddressConfigs getAddressConfiguration() {
        return addressConfiguration;
    }

    @JsonProperty("change_password")
    public FooterImageConfigs getChangePassword() {
        return changePassword;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every other reader of
     * this object.
     */
    @JsonProperty("frameworks")
    public ArrayList<Frameworks> getFrameworks() {
        return frameworks;
    }

    /**
     * Kiosk mode is an EnabledFlag like the three field-bound flags, but it arrives through the
     * constructor instead.
     */
    @JsonProperty("kiosk_mode")
    public EnabledFlag getKioskMode() {
        return kioskMode;
    }

    @JsonProperty("location_manager")
    public LocationManager getLocationManager() {
        return locationManager;
    }

    @JsonProperty("login")
    public Login getLogin() {
        return login;
    }

    @JsonProperty("notification_center")
    public NotificationCenter getNotificationCenter() {
        return notificationCenter;
    }

    @JsonProperty("profile")
    public Profile getProfile() {
        return profile;
    }

    @JsonProperty("proposal")
    public Proposal getProposal() {
        return proposal;
    }

    @JsonProperty("recaptcha_key")
    public String getRecaptchaKey() {
        return recaptchaKey;
    }

    @JsonProperty("refer_friends")
    public ReferFriends getReferFriends() {
        return referFriends;
    }

    @JsonProperty("ride_credit")
    public RideCredit getRideCredit() {
        return rideCredit;
    }

    @JsonProperty("set_pu_do")
    public SetPickupDropoff getSetPickupDropoff() {
        return setPickupDropoff;
    }

    @JsonProperty("signup")
    public SignUp getSignUp() {
        return signUp;
    }

    @JsonProperty("toolbar")
    public Toolbar getToolbar() {
        return toolbar;
    }

    @JsonProperty("via_pass")
    public ViaPass getViaPass() {
        return viaPass;
    }

    /**
     * These three getters have no annotation of their own; Jackson merges each one with its
     * annotated field by name, so the field's key applies.
     */
    public EnabledFlag getFlagVisibility() {
        return flagVisibility;
    }

    public EnabledFlag getRideVisibility() {
        return rideVisibility;
    }

    public EnabledFlag getRidesWallet() {
        return ridesWallet;
    }
}
