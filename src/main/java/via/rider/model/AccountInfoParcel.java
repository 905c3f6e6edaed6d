/*
 * Carries a rider's account details between Android components as a Parcelable and also marks them
 * Serializable. writeToParcel writes eight strings and then the billing type's ordinal, and the
 * parcel constructor reads them back in the same order. Any field added to one side must be added
 * at the same position on the other side. A display name is built on demand from the first and
 * last names.
 */
package via.rider.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.person.PersonName;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.UserNameUtils;

public class AccountInfoParcel implements Parcelable, Serializable {

    /**
     * Android uses this static creator to rebuild instances from a parcel through the private
     * constructor.
     */
    public static final Creator<AccountInfoParcel> CREATOR = new Creator<AccountInfoParcel>() {
        @Override
        public AccountInfoParcel createFromParcel(Parcel in) {
            return new AccountInfoParcel(in);
        }

        @Override
        public AccountInfoParcel[] newArray(int size) {
            return new AccountInfoParcel[size];
        }
    };
    private String firstName;
    private String lastName;
    private String email;
    private String cellPhone;
    private String password;
    private String aboveCreditCard;
    private String belowCreditCard;
    private String braintreePublicKey;
    private BillingType billingType;

    public AccountInfoParcel(String firstName, String lastName, String email, String cellPhone, String password, String aboveCreditCard, String belowCreditCard, String braintreePublicKey, BillingType billingType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.cellPhone = cellPhone;
        this.password = password;
        this.aboveCreditCard = aboveCreditCard;
        this.belowCreditCard = belowCreditCard;
        this.braintreePublicKey = braintreePublicKey;
        this.billingType = billingType;
    }

    /**
     * The read order must match writeToParcel exactly, since parcel values carry no names.
     */
    private AccountInfoParcel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        cellPhone = in.readString();
        password = in.readString();
        aboveCreditCard = in.readString();
        belowCreditCard = in.readString();
        braintreePublicKey = in.readString();
        // The int read here is an index into BillingType.values(), so writer and reader must use
        // the same constant order.
        billingType = BillingType.values()[in.readInt()];
    }

    public String getAboveCreditCard() {
        return aboveCreditCard;
    }

    public String getBelowCreditCard() {
        return belowCreditCard;
    }

    public BillingType getBillingType() {
        return billingType;
    }

    public String getBraintreePublicKey() {
        return braintreePublicKey;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    @JsonIgnore
    public String getFullName(Context context) {
        return UserNameUtils.getUserDisplayName(context, LocalRiderConfigurationRepositoryEntrypoint.get(), new PersonName(
                firstName,
                lastName,
                null
        ));
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(cellPhone);
        dest.writeString(password);
        dest.writeString(aboveCreditCard);
        dest.writeString(belowCreditCard);
        dest.writeString(braintreePublicKey);
        // A null billing type is written as REQUIRED's ordinal, so it reads back as REQUIRED
        // rather than null.
        if (billingType != null)
            dest.writeInt(billingType.ordinal());
        else
            dest.writeInt(BillingType.REQUIRED.ordinal());
    }
}
