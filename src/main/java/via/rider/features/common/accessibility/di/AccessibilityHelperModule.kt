/*
 * Hilt module that gives the singleton graph an AccessibilityVisibilityHelper built from the app
 * Resources and the DrawerRouter. The provider has no scope annotation, so each injection or
 * lookup gets a new helper.
 */
package via.rider.features.common.accessibility.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper
import via.rider.features.common.drawer.DrawerRouter

@InstallIn(SingletonComponent::class)
@Module
class AccessibilityHelperModule {

    @Provides
    fun createVisibilityHelper(resources: Resources, drawerRouter: DrawerRouter): AccessibilityVisibilityHelper {
        return AccessibilityVisibilityHelper(resources, drawerRouter)
    }
}
