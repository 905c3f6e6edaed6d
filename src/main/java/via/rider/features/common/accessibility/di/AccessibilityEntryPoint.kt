/*
 * Lets code that Hilt cannot inject, such as Java callers holding only a Context, fetch an
 * AccessibilityVisibilityHelper from the singleton component. The static companion method forwards
 * to the entry point's own accessor.
 */
package via.rider.features.common.accessibility.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccessibilityEntryPoint {
    fun getVisibilityHelper(): AccessibilityVisibilityHelper

    companion object {
        /**
         * Resolves [AccessibilityVisibilityHelper] from the host app's Hilt
         * SingletonComponent. Uses the [Context]'s application as the component source.
         */
        @JvmStatic
        fun getVisibilityHelper(context: Context): AccessibilityVisibilityHelper {
            // Only the application holds the singleton component, so taking applicationContext
            // lets callers pass any Context, such as an Activity.
            val appContext = context.applicationContext
            return EntryPoints
                .get(appContext, AccessibilityEntryPoint::class.java)
                .getVisibilityHelper()
        }
    }
}
