/*
 * Lets code that cannot take injection fetch the IdleNavigator from a Context through Hilt's
 * EntryPoints.
 */
package via.rider.features.idle.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.features.idle.IdleNavigator

interface IdleNavigatorEntryPoint {
    val idleNavigator: IdleNavigator

    companion object {
        /**
         * Java can call this as a static get(context), and Kotlin can write
         * IdleNavigatorEntryPoint[context].
         */
        @JvmStatic
        operator fun get(context: Context): IdleNavigatorEntryPoint {
            return EntryPoints.get(context, IdleNavigatorEntryPoint::class.java)
        }
    }
}
