/*
 * A bound property reference that reads isCurrentStop from the RouteStop it was created with. The
 * cast throws if the receiver is any other type.
 */
package via.rider.controllers.googlemap

import kotlin.jvm.internal.PropertyReference0Impl
import via.rider.frontend.entity.ride.RouteStop

internal class RideVisualizationControllerShowLineDetailsRouteOnMapClosure(receiver: Any?) :
    PropertyReference0Impl(receiver, RouteStop::class.java, "isCurrentStop", "isCurrentStop()Z", 0) {
    override fun get(): Any? {
        return (receiver as RouteStop).isCurrentStop
    }
}
