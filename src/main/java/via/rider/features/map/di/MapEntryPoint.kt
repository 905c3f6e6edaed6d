/*
 * Lets code outside Hilt injection fetch the activity-scoped RefreshTrigger binding from a Context
 * through a Hilt entry point.
 */
package via.rider.features.map.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger

@InstallIn(ActivityComponent::class)
@EntryPoint
interface MapEntryPoint {
    fun homeSearchDataSource(): RefreshTrigger

    companion object {
        @JvmStatic
        fun fromContext(context: Context): MapEntryPoint {
            // The context must be backed by a Hilt activity component for this lookup to succeed.
            return EntryPoints.get(context, MapEntryPoint::class.java)
        }
    }
}
