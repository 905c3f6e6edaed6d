package via.rider.activities.multileg

import via.rider.frontend.entity.intermodal.InterModalData

/**
 * Analytics data holder for a multi-leg proposal.
 */
data class AnalyticsDataForMultileg(
    val proposalId: String,
    val proposalType: String?,
    val requestId: String?,
    val interModalData: InterModalData?,
)
