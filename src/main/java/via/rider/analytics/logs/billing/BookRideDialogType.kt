package via.rider.analytics.logs.billing

/**
 * Various BookRideDialog types.
 * To date this encompasses only the booking_blocker type of the dialog.
 */
sealed class BookRideDialogType(val analyticsName: String) {

    /**
     * The only dialog type so far, so "type" is always "booking_blocker".
     */
    object BookingBlocker : BookRideDialogType("booking_blocker")
}
