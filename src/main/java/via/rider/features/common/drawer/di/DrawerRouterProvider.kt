/*
 * Makes the DrawerRouter available through a Hilt entry point, for code that cannot receive it by
 * injection. The static helper gets the entry point from the given context's application context.
 * When no context is passed, it uses the application instance.
 */
package via.rider.features.common.drawer.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication
import via.rider.features.common.drawer.DrawerRouter

interface DrawerRouterProvider {

    fun provideDrawerRouter(): DrawerRouter

    companion object {
        @JvmStatic
        fun getDrawerRouter(context: Context = ViaRiderApplication.getInstance()): DrawerRouter {
            val entryPoint = EntryPoints.get(
                context.applicationContext,
                DrawerRouterProvider::class.java
            )
            return entryPoint.provideDrawerRouter()
        }
    }
}
