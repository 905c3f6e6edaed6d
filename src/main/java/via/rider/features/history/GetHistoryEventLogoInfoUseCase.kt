/*
 * Maps a ride-history payment entry to an ImageResult. A local drawable is always resolved from
 * the entry's event type and flags. A remote icon URL is added only when the entry's proposal
 * option id leads to an option of type "external". The public method calls the private resolver
 * first, then looks up the option through GetProposalOptionUseCase, blocking the calling thread
 * while it waits.
 */
package via.rider.features.history

import androidx.annotation.DrawableRes
import kotlinx.coroutines.runBlocking
import ridewithvia.mts.maricopamet.R
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase
import via.rider.features.history.list.domain.RideHistoryPaymentEntity
import via.rider.frontend.entity.history.PaymentEventType

/**
 * Determines the icon and source URL to show for a [RideHistoryPaymentEntity] row in the
 * Ride history screen. The icon is chosen by [RideHistoryPaymentEntity.paymentEventType],
 * [RideHistoryPaymentEntity.isPostRide], [RideHistoryPaymentEntity.isWaived], and
 * [RideHistoryPaymentEntity.isFailed].
 */
class GetHistoryEventLogoInfoUseCase(
    private val proposalOptionUseCase: GetProposalOptionUseCase,
) {

    @DrawableRes
    private fun resolveIconResource(paymentEvent: RideHistoryPaymentEntity?): Int {
        // A null entry gets the generic ride icon.
        if (paymentEvent == null) return R.drawable.ic_history_ride

        // A nullable flag counts only when it is explicitly true, so a null is treated like false.
        val postRide = paymentEvent.isPostRide == true
        val waived = paymentEvent.isWaived == true

        return when (paymentEvent.paymentEventType) {
            PaymentEventType.REFUND ->
                R.drawable.ic_history_refund_credit

            PaymentEventType.RIDE_CANCEL ->
                if (postRide) {
                    R.drawable.ic_history_recharge
                } else {
                    R.drawable.ic_history_ride_cancelled
                }

            PaymentEventType.RIDE_NO_SHOW ->
                R.drawable.ic_history_no_show

            PaymentEventType.RIDE_PASSENGER_COUNT_CHANGE ->
                R.drawable.ic_history_plus_passengers

            // The order of branches matters: postRide=true, waived=true, isFailed=false yields
            // ic_history_waived_ride, not recharge. A null isFailed on a post-ride, non-waived
            // entry falls through to the plain ride icon.
            PaymentEventType.RIDE ->
                when {
                    postRide && waived ->
                        R.drawable.ic_history_waived_ride

                    // Post-ride RIDE uses recharge only when it is explicitly marked as not failed.
                    postRide && paymentEvent.isFailed == false ->
                        R.drawable.ic_history_recharge

                    else ->
                        R.drawable.ic_history_ride
                }

            else -> R.drawable.ic_history_ride
        }
    }

    fun getHistoryEventLogoInfo(paymentEvent: RideHistoryPaymentEntity?): ImageResult {
        val iconResId = resolveIconResource(paymentEvent)
        val proposalOptionsId = paymentEvent?.rideHistoryDetails?.proposalOptionsId
        // No proposal option id: use the local icon only.
        if (proposalOptionsId.isNullOrEmpty()) {
            return ImageResult(url = null, resourceId = iconResId)
        }

        // runBlocking holds the caller's thread until getProposalOption returns, so callers of
        // this method must tolerate that wait.
        return runBlocking {
            val proposalOption =
                proposalOptionUseCase.getProposalOption(proposalOptionsId)
            // Only an option whose proposalType equals "external" contributes its squareIconUrl;
            // the drawable id is set in both branches.
            if (proposalOption != null && proposalOption.proposalType == "external") {
                val imageUrl = proposalOption.squareIconUrl
                ImageResult(url = imageUrl, resourceId = iconResId)
            } else {
                ImageResult(url = null, resourceId = iconResId)
            }
        }
    }
}
