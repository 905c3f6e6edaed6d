/*
 * Abstract base for BookRideDialog events. Its init block fills the shared parameters (proposal
 * id, dialog type, dialog source and access screen) so that each subclass only supplies the event
 * name.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum

/**
 * Represents a group of events related to [BookRideDialog].
 */
abstract class BookRideDialogAnalyticsLog(
    proposalId: String?,
    bookRideDialogType: BookRideDialogType,
    bookRideDialogSource: BookRideDialogSource,
    accessFrom: AccessFromScreenEnum
) : ConsentAwareAnalyticsLog() {

    init {
        addParameter("proposal_id", proposalId)
        addParameter("type", bookRideDialogType.analyticsName)
        addParameter("source", bookRideDialogSource.analyticsName)
        addParameter("access_from_screen", accessFrom.value)
    }
}
