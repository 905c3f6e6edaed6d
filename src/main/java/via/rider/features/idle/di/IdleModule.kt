/*
 * Builds an IdleNavigator from the given dialog manager and resources, making a new instance on
 * every call.
 */
package via.rider.features.idle.di

import android.content.res.Resources
import via.rider.features.dialog.DialogManager
import via.rider.features.idle.IdleNavigator

class IdleModule {
    fun provideIdleNavigator(dialogManager: DialogManager, resources: Resources): IdleNavigator {
        return IdleNavigator(dialogManager, resources)
    }
}
