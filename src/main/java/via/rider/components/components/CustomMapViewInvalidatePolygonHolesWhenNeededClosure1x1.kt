/*
 * Suspending callback that only logs an info line each time a polygon UI model arrives.
 */
package via.rider.components.components

import via.rider.uimodel.PolygonUIModel

internal class CustomMapViewInvalidatePolygonHolesWhenNeededClosure1x1 : suspend (PolygonUIModel) -> Unit {
    override suspend fun invoke(model: PolygonUIModel) {
        CustomMapView.logger.info("invalidate holes; polygon UI model changed")
    }
}
