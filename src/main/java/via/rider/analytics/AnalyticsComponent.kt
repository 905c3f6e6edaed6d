/*
 * Exposes singleton-scoped analytics objects (consent manager, filtered tracker, Leanplum content
 * updater, log factory) to code that cannot take Hilt injection. Both companion getters resolve
 * the entry point from the application instance on each call, so the application must exist before
 * either is used.
 */
package via.rider.analytics

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.analytics.leanplum.LeanplumContentUpdater
import via.sdk.consentmanager.ConsentManager

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AnalyticsComponent {

    fun getConsentManager(): ConsentManager
    fun getAnalyticsTracker(): ConsentFilteredAnalyticsTracker
    fun getLeanplumContentUpdater(): LeanplumContentUpdater
    fun getAnalyticsLogFactory(): AnalyticsLogFactory

    companion object {
        @JvmStatic()
        fun get(): AnalyticsComponent = EntryPoints.get(
            ViaRiderApplication.getInstance(),
            AnalyticsComponent::class.java
        )

        /** The same entry point, for callers that ask for it by this name. */
        @JvmStatic
        fun getInstance(): AnalyticsComponent = get()
    }
}
