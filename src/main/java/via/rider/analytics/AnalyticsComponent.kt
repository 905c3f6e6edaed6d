package via.rider.analytics

import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication
import via.sdk.consentmanager.ConsentManager

interface AnalyticsComponent {

    fun getConsentManager(): ConsentManager
    fun getAnalyticsTracker(): ConsentFilteredAnalyticsTracker

    companion object {
        /**
         * Resolves the Hilt entry point from the application instance, so it works outside
         * injected classes.
         */
        @JvmStatic()
        fun get(): AnalyticsComponent = EntryPoints.get(
            ViaRiderApplication.getInstance(),
            AnalyticsComponent::class.java
        )
    }
}
