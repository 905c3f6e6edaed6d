/*
 * Lists where a preschedule confirmation began, each with the string logged as its origin.
 */
package via.rider.analytics.logs.preschedule

enum class PrescheduleRideConfirmationOrigin(val value: String) {
    EDIT_RIDE("edit_ride"),
    BOOK_RIDE("book_ride");
}
