/*
 * Carries a showRoute flag, an optional MultiLeg list that defaults to null, and a leg-arc flag
 * that defaults to true.
 */
package via.rider.eventbus.event

import via.rider.frontend.entity.directions.MultiLeg

class RouteDisplayEvent (
        val showRoute: Boolean,
        val legsToShow: List<MultiLeg>? = null,
        val shouldShowViaLegArc : Boolean = true
)
