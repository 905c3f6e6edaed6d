/*
 * Callback for booking start, flagging whether the ride is ASAP.
 */
package via.rider.repository

interface OnBookingStarted {
    fun onBookingStarted(isASAPRide: Boolean)
}
