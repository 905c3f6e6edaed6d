package via.rider.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Rider data kept for the app's lifetime: the phone numbers verified by SMS since the last launch,
 * so a verified number goes straight to sign up instead of a new verification.
 */
public class RiderModel {

    private final Set<String> mVerifiedPhoneNumbers = new HashSet<>();

    public void setVerifiedPhoneNumber(String e164PhoneNumber) {
        mVerifiedPhoneNumbers.add(e164PhoneNumber);
    }

    public boolean isSignUpRequired(String e164PhoneNumber) {
        return mVerifiedPhoneNumbers.contains(e164PhoneNumber);
    }

    public void clearVerifiedPhoneNumbers() {
        mVerifiedPhoneNumbers.clear();
    }
}
