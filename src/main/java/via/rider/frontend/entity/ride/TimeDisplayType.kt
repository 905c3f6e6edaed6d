/*
 * Chooses whether the pickup time is shown as a window or as a single ETA.
 */
package via.rider.frontend.entity.ride

import java.io.Serializable

enum class TimeDisplayType : Serializable {

    PICKUP_WINDOW,

    PICKUP_ETA
}
