/*
 * Builds the shared analytics parameter map, tagging the booking flow type from whether the app
 * runs against the live server.
 */
package via.rider.statemachine.analytics

import via.rider.ViaRiderApplication
import via.rider.managers.AppSettings

interface BookingFlowAnalytics {
    /**
     * Returns a new map on each call, with "do_first" on the live server and "pu_first" otherwise.
     */
    fun buildParams(): Map<String, String> =
        mutableMapOf<String, String>().apply {
            put("new_booking_flow_type", if (AppSettings.getInstance(ViaRiderApplication.getInstance()).isLiveServer) {
                "do_first"
            } else {
                "pu_first"
            })
        }
}
