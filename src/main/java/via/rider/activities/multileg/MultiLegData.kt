package via.rider.activities.multileg

import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.frontend.entity.ride.recurring.RecurringType

/**
 * Data class for ride proposal data from Multi-leg activity.
 */
data class MultiLegData(
    val proposalUUID: String?,
    val interModalData: InterModalData?,
    val proposalType: String?,
    val proposalId: Long?,
    val proposalPosition: Int?,
    val timerDuration: Double?,
    val timerRemainsSeconds: Long?,
    val requestId: String?,
    val source: String?,
    val canShowRoute: Boolean?,
    val recurringRideType: RecurringType?
)
