/*
 * Holds a rider's account balance as read from JSON: a whole-number balance, ride credit,
 * preformatted display strings, an auto-refill flag and the billing type. The Jackson creator sets
 * every field once, and each getter writes the value back under the same key it was read from, so
 * reading and writing use matching names. All fields are final and there are no setters, so a
 * changed balance means building a new instance.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.payment.BillingType;

public class AccountBalance implements Serializable {

    /**
     * Every field is a boxed or reference type, so a key missing from the JSON leaves it null and
     * callers must check before unboxing, for example before using getBalance as an int.
     */
    private final Integer balance;
    private final Double balanceRideCredit;
    private final String balanceAsString;
    private final String balanceRideCreditLeft;
    private final Boolean doAutoRefill;
    private final String multiCurrencyStr;
    /**
     * Bound to the key balance_without_subscription_str; the Java name says pass where the JSON
     * key says subscription.
     */
    private final String balanceWithoutPassAsString;

    /**
     * Bound to billing_type only through the creator parameter and getBillingType, because the
     * field name itself does not match any JSON key.
     */
    private final BillingType mBillingType;

    @JsonCreator
    public AccountBalance(@JsonProperty("balance") Integer balance,
                          @JsonProperty("balance_ride_credit") Double balanceRideCredit,
                          @JsonProperty("balance_str") String balanceAsString,
                          @JsonProperty("balance_ride_credit_left_str") String balanceRideCreditLeft,
                          @JsonProperty("do_auto_refill") Boolean doAutoRefill,
                          @JsonProperty("multiple_currency_str") String multiCurrencyStr,
                          @JsonProperty("balance_without_subscription_str") String balanceWithoutPassAsString,
                          @JsonProperty("billing_type") BillingType billingType){
        this.balance = balance;
        this.balanceRideCredit = balanceRideCredit;
        this.balanceAsString = balanceAsString;
        this.balanceRideCreditLeft = balanceRideCreditLeft;
        this.doAutoRefill = doAutoRefill;
        this.multiCurrencyStr = multiCurrencyStr;
        this.balanceWithoutPassAsString = balanceWithoutPassAsString;
        mBillingType = billingType;
    }

    @JsonProperty("balance")
    public Integer getBalance() {
        return balance;
    }

    @JsonProperty("balance_str")
    public String getBalanceAsString() {
        return balanceAsString;
    }

    @JsonProperty("balance_ride_credit")
    public Double getBalanceRideCredit() {
        return balanceRideCredit;
    }

    @JsonProperty("balance_ride_credit_left_str")
    public String getBalanceRideCreditLeft() {
        return balanceRideCreditLeft;
    }

    @JsonProperty("balance_without_subscription_str")
    public String getBalanceWithoutPassAsString (){
        return balanceWithoutPassAsString;
    }

    @JsonProperty("billing_type")
    public BillingType getBillingType() {
        return mBillingType;
    }

    @JsonProperty("do_auto_refill")
    public Boolean getDoAutoRefill() {
        return doAutoRefill;
    }

    @JsonProperty("multiple_currency_str")
    public String getMultiCurrencyMessage() {
        return multiCurrencyStr;
    }
}
