package via.rider.features.idle.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.features.idle.getIdleNavigator()

interface IdleNavigatorEntryPoint {
    fun getIdleNavigator(): IdleNavigator

    companion object {
        @JvmStatic
        fun getEntryPoint(context: Context): IdleNavigatorEntryPoint {
            return EntryPoints.get(context, IdleNavigatorEntryPoint::class.java) as IdleNavigatorEntryPoint
        }
    }
}
