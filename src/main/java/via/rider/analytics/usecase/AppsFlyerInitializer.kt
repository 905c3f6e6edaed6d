/*
 * Sets up the attribution SDK by registering a conversion logger, then starts or stops it
 * according to the rider's stored analytics-tracking consent. The start/stop branch is the same as
 * in AppsFlyerTrackingController.
 */
package via.rider.analytics.usecase

import android.content.Context
import com.appsflyer.AppsFlyerLib
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.infra.logging.ViaLogger
import via.rider.repository.RiderConsentStatusRepository

class AppsFlyerInitializer(private val riderConsentStatusRepository: RiderConsentStatusRepository) {

    fun configureAppsFlyer(context: Context) {
        val appsFlyer = AppsFlyerLib.getInstance()
        // The listener is registered before the consent check, so it is in place whichever branch
        // runs; each call registers a new instance.
        appsFlyer.registerConversionListener(context, AppsFlyerConversionLogger())
        val enableTracking = riderConsentStatusRepository.isAnalyticsTrackingEnabled

        if (enableTracking) {
            // Right after stop(false) is called, it's possible to start it again
            if (appsFlyer.isStopped) {
                appsFlyer.stop(false, context)
            }
            appsFlyer.start(context, context.resources.getString(R.string.appsflyer_dev_key))
        } else {
            appsFlyer.stop(true, context)
        }
    }

    companion object {
        /**
         * Built for ViaRiderApplication's class, and shared with AppsFlyerConversionLogger through
         * internal visibility.
         */
        internal val logger = ViaLogger.getLogger(ViaRiderApplication::class.java)
    }
}
