package via.rider.features.analytics

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.SingleRiderAnalyticsLogManager

/**
 * An Hilt Entry Point to provide all implementation of the [ConsentFilteredAnalyticsTracker]
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AnalyticsProvider {
    /**
     * Static accessors let classes that Hilt cannot inject, such as Java code, reach the
     * singleton-scoped analytics bindings.
     */
    companion object {
        @JvmStatic
        fun getAnalytics(context: Context = ViaRiderApplication.getInstance()): ConsentFilteredAnalyticsTracker {
            val hiltEntryPoint = EntryPoints.get(
                context,
                AnalyticsProvider::class.java
            )
            // A fresh entry point lookup happens on every call, so callers can cache the returned
            // tracker instead of calling repeatedly.
            return hiltEntryPoint.analytics
        }

        @JvmStatic
        fun getLogger(context: Context = ViaRiderApplication.getInstance()): SingleRiderAnalyticsLogManager {
            val hiltEntryPoint = EntryPoints.get(
                context,
                AnalyticsProvider::class.java
            )
            return hiltEntryPoint.logger
        }
    }

    /**
     * Provides the [ConsentFilteredAnalyticsTracker] instance for dependency injection.
     *
     * This instance allows Java components to track analytics events in the same way Kotlin
     * components do.
     *
     * @return An instance of [ConsentFilteredAnalyticsTracker] configured for use with Hilt.
     */
    val analytics: ConsentFilteredAnalyticsTracker

    /**
     * Provides the [SingleRiderAnalyticsLogManager] instance for dependency injection.
     *
     * @return An instance of [SingleRiderAnalyticsLogManager] provided by Hilt.
     */
    val logger : SingleRiderAnalyticsLogManager
}
