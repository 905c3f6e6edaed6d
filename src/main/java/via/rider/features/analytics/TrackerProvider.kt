package via.rider.features.analytics

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

/**
 * An Hilt Entry Point to provide all implementation of the [SessionTracker] via the ViaRiderApp
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TrackerProvider {
    companion object {
        /**
         * Unlike AnalyticsProvider, this has no JvmStatic, so Java callers must go through the
         * Companion object.
         */
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance()): TrackerProvider {
            // Returns the entry point itself, so callers read tracker from it rather than
            // receiving the tracker directly.
            return  EntryPoints.get(
                context,
                TrackerProvider::class.java,
            )
        }
    }
    /**
     * Provides the [SessionTracker] instance for dependency injection.
     * @return An instance of [SessionTracker] configured for use with Hilt.
     */
    val tracker: SessionTracker
}
