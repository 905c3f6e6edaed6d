/*
 * Keeps the drawer layout's lock mode and the map polygons in step with the drawer screen that
 * each emission carries. When the router reports the drawer visible, the layout is locked closed,
 * and polygons are hidden for trip details or shown for basic screens. Otherwise the layout is
 * unlocked and polygons are left as they are.
 */
package via.rider.activities

import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.flow.FlowCollector
import via.rider.components.ViaDrawerLayout
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen

/**
 * Handles drawer state changes by updating the drawer lock mode and managing polygon visibility
 * based on the current drawer screen.
 */
internal class DrawerFlowStateCollector(
    private val router: DrawerRouter,
    private val layout: ViaDrawerLayout,
    private val activity: MapActivity
) : FlowCollector<DrawerScreen> {

    override suspend fun emit(value: DrawerScreen) {
        onDrawerScreen(value)
    }

    suspend fun onDrawerScreen(screen: DrawerScreen) {
        if (router.isDrawerVisible()) {
            // LOCK_MODE_LOCKED_CLOSED stops swipe gestures from opening the layout's drawer while
            // this screen is shown.
            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // Any other screen type leaves polygon visibility unchanged.
            when (screen) {
                is TripDetailsDrawerScreen -> {
                    val polygonModel = activity.getPolygonsViewModel().currentActivePolygons.value
                    // The toggle runs only when an active polygon model exists and is currently
                    // visible; with no model nothing changes.
                    if (polygonModel != null && polygonModel.isVisible) {
                        activity.getPolygonsViewModel().togglePolygonsVisibility(false)
                    }
                }

                is DrawerScreen.Basic -> {
                    val polygonModel = activity.getPolygonsViewModel().currentActivePolygons.value
                    // Mirrors the trip-details case: polygons are shown only if a model exists and
                    // is currently hidden.
                    if (polygonModel != null && !polygonModel.isVisible) {
                        activity.getPolygonsViewModel().togglePolygonsVisibility(true)
                    }
                }
                else -> {}
            }
        } else {
            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }
}
