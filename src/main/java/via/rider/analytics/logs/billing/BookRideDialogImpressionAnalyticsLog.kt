/*
 * Names the dialog-opening event book_ride_dialog_impression. Every parameter comes from the base
 * class, and this subclass requires a non-null proposal id.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.enums.AccessFromScreenEnum

/**
 * Represents an event triggered by [BookRideDialog] initialisation.
 */
class BookRideDialogImpressionAnalyticsLog(
    proposalId: String,
    bookRideDialogType: BookRideDialogType,
    bookRideDialogSource: BookRideDialogSource,
    accessFrom: AccessFromScreenEnum
) : BookRideDialogAnalyticsLog(proposalId, bookRideDialogType, bookRideDialogSource, accessFrom) {

    override fun getName() ="book_ride_dialog_impression"
}
