/*
 * Exposes the singleton-scoped BrowseEventResetter to code that Hilt cannot inject directly, by
 * looking it up in the application's singleton component.
 */
package via.rider.features.trip_details

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.features.common.use_case.BrowseEventResetter

@EntryPoint
@InstallIn(SingletonComponent::class)
interface TripDetailsEntryPoint {
    fun getTripDetailsUseCase(): BrowseEventResetter

    /**
     * Resolves through applicationContext, so an Activity, View or Service context all reach the
     * same component.
     */
    companion object EntryPointHolder {
        @JvmStatic
        fun get(context: Context): TripDetailsEntryPoint =
            EntryPoints
                .get(context.applicationContext, TripDetailsEntryPoint::class.java)
    }
}
