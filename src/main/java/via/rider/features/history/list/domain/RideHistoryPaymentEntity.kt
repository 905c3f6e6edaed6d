/*
 * Flat domain model of one history payment event, holding each amount in both numeric and string
 * form, plus optional ride, referral and sub-service data.
 */
package via.rider.features.history.list.domain

import java.io.Serializable
import via.rider.features.subservices.models.SubServiceModel
import via.rider.frontend.entity.history.PaymentEventType
import via.rider.frontend.entity.history.ReferralDetails
import via.rider.frontend.entity.history.RideHistoryDetails
import via.rider.frontend.entity.payment.PaymentMethodType

/**
 * Only paymentEventType is non-null, and Java serialization of an instance succeeds only when
 * every non-null property value is itself serializable.
 */
data class RideHistoryPaymentEntity(
    val eventTs: Double?,
    val creditBalance: String?,
    val isPostRide: Boolean?,
    val isWaived: Boolean?,
    val isFailed: Boolean?,
    val paymentEventType: PaymentEventType,
    val rideHistoryDetails: RideHistoryDetails?,
    val referralDetails: ReferralDetails?,
    val eventDescription: String?,
    val cardFourDigits: String?,
    val amount: Double?,
    val amountStr: String?,
    val directAmount: Double?,
    val directAmountStr: String?,
    val paymentMethodName: String?,
    val paymentMethodType: PaymentMethodType?,
    val creditAmount: Double?,
    val creditAmountStr: String?,
    val subService: SubServiceModel?
) :Serializable
