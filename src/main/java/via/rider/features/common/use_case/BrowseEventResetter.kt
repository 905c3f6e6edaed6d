/*
 * Resets the rider's browse state in one call: listeners on the shared bus are told first, then
 * route data is refreshed and the drawer is hidden.
 */
package via.rider.features.common.use_case

import via.rider.eventbus.EventPublisher
import via.rider.eventbus.event.DefaultFlagsEvent
import via.rider.eventbus.event.FlagEvent2
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.van_route.VanRouteRepository

/**
 * "Reset browse" event publisher.
 *
 * Sequence:
 * 1. Post FlagEvent2
 * 2. Post DefaultFlagsEvent(false, true)
 * 3. Refresh VanRouteRepository
 * 4. Collapse the drawer
 */
class BrowseEventResetter(
    busProvider: EventPublisher,
    private val drawerRouter: DrawerRouter,
    private val vanRouteRepository: VanRouteRepository,
) {
    private val bus: EventPublisher = busProvider

    fun reset() {
        bus.post(FlagEvent2())
        bus.post(DefaultFlagsEvent(false, true))
        // The refresh starts only after both events have been posted.
        vanRouteRepository.refresh()
        drawerRouter.hideDrawer()
    }
}
