/*
 * There are three ways to fill the seven string fields: handleUri copies query parameters, the
 * seven-argument constructor sets them directly, and the Parcel constructor reads them back
 * through CREATOR. Only first and last name, phone number and email have getters, so token,
 * referral code and country code leave this object only through the parcel.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Sign-up details for the rider profile, parsed from a rider_signup_details deep link or filled
 * from an external login; the Parcel order in writeToParcel and the Parcel constructor must match.
 */
public class ProfileDeeplink extends CommonDeeplink {

    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String email;
    private String token;
    private String referralCode;
    private String countryCode;

    public ProfileDeeplink(@NonNull Uri data) {
        super(data);
    }

    public ProfileDeeplink(String firstName, String lastName, String phoneNumber, String email,
                           String token, String referralCode, String countryCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.token = token;
        this.referralCode = referralCode;
        this.countryCode = countryCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    @Override
    protected void handleUri(@NonNull Uri data) {
        // A parameter missing from the link leaves its field null, because getQueryParameter
        // returns null for it. For example, a link carrying only first_name and email leaves the
        // other five fields null.
        firstName = data.getQueryParameter("first_name");
        lastName = data.getQueryParameter("last_name");
        phoneNumber = data.getQueryParameter("phone_number");
        email = data.getQueryParameter("email");
        token = data.getQueryParameter("token");
        referralCode = data.getQueryParameter("referral_code");
        countryCode = data.getQueryParameter("country_code");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means one writeString here and one readString at the same position below.
        // A shift of one would make lastName read the phone number.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(token);
        dest.writeString(referralCode);
        dest.writeString(countryCode);
    }

    /**
     * writeString and readString keep null, so fields left null by the link stay null after the
     * round trip.
     */
    protected ProfileDeeplink(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        token = in.readString();
        referralCode = in.readString();
        countryCode = in.readString();
    }

    public static final Parcelable.Creator<ProfileDeeplink> CREATOR = new Parcelable.Creator<ProfileDeeplink>() {
        @Override
        public ProfileDeeplink createFromParcel(Parcel source) {
            return new ProfileDeeplink(source);
        }

        @Override
        public ProfileDeeplink[] newArray(int size) {
            // An array of nulls of the requested size, as Parcelable.Creator requires.
            return new ProfileDeeplink[size];
        }
    };
}
