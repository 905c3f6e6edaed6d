/*
 * Builds a new DrawerRouter on each call and holds no state.
 */
package via.rider.features.common.drawer.di

import via.rider.features.common.drawer.DrawerRouter

class DrawerRouterModule {

    fun createDrawerRouter(): DrawerRouter {
        return DrawerRouter()
    }

}
