package via.rider.statemachine.viewaction

import via.rider.frontend.entity.directions.MultiLeg

/**
 * A multi-leg route to draw on the map, with the zoom level to show it at.
 */
class RouteMapPayload(val route: List<MultiLeg>, val zoomLevel: Float)
