package via.rider.frontend.entity.history

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import via.rider.frontend.entity.payment.PaymentMethodType

/**
 * A single payment event in the history.
 */
data class PaymentEvent @JsonCreator constructor(
    @param:JsonProperty("event_type") @get:JsonProperty("event_type")
    val paymentEventType: PaymentEventType,

    @param:JsonProperty("ride_details") @get:JsonProperty("ride_details")
    val rideHistoryDetails: RideHistoryDetails?,

    @param:JsonProperty("referral_details") @get:JsonProperty("referral_details")
    val referralDetails: ReferralDetails?,

    @param:JsonProperty("event_ts") @get:JsonProperty("event_ts")
    val eventTs: Double?,

    @param:JsonProperty("amount") @get:JsonProperty("amount")
    val amount: Double?,

    @param:JsonProperty("amount_str") @get:JsonProperty("amount_str")
    val amountStr: String?,

    @param:JsonProperty("credit_balance") @get:JsonProperty("credit_balance")
    val creditBalance: String?,

    @param:JsonProperty("failed") @get:JsonProperty("failed")
    val isFailed: Boolean?,

    @param:JsonProperty("waived") @get:JsonProperty("waived")
    val isWaived: Boolean?,

    @param:JsonProperty("post_ride") @get:JsonProperty("post_ride")
    val isPostRide: Boolean?,

    @param:JsonProperty("direct_amount_str") @get:JsonProperty("direct_amount_str")
    val directAmountStr: String?,

    @param:JsonProperty("direct_amount") @get:JsonProperty("direct_amount")
    val directAmount: Double?,

    @param:JsonProperty("credit_amount") @get:JsonProperty("credit_amount")
    val creditAmount: Double?,

    @param:JsonProperty("credit_amount_str") @get:JsonProperty("credit_amount_str")
    val creditAmountStr: String?,

    @param:JsonProperty("card_four_digits") @get:JsonProperty("card_four_digits")
    val cardFourDigits: String?,

    // Read from and written out as "event_description".
    @param:JsonProperty("event_description") @get:JsonProperty("event_description")
    val eventDescription: String?,

    @param:JsonProperty("payment_method_type") @get:JsonProperty("payment_method_type")
    val paymentMethodType: PaymentMethodType?,

    @param:JsonProperty("payment_method_name") @get:JsonProperty("payment_method_name")
    val paymentMethodName: String?,

    @param:JsonProperty("sub_service") @get:JsonProperty("sub_service")
    val subService: String?,

) : Serializable
