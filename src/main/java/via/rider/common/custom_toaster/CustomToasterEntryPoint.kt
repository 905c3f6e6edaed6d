/*
 * Lets code without constructor injection fetch the activity-scoped CustomToaster from Hilt's
 * activity component.
 */
package via.rider.common.custom_toaster

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@EntryPoint
@InstallIn(ActivityComponent::class)
interface CustomToasterEntryPoint {
    fun getToaster(): CustomToaster

    companion object {
        @JvmStatic
        fun from(context: Context): CustomToaster {
            // Needs a context backed by a Hilt activity component holding this entry point.
            val entryPoint = EntryPoints.get(context, CustomToasterEntryPoint::class.java)
            return entryPoint.getToaster()
        }
    }
}
