/*
 * Logs each callback the attribution SDK reports about install conversion and app-open
 * attribution. Successes are logged at info level and failures at warning level, with the received
 * map or message included.
 */
package via.rider.analytics.usecase

import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerConversionLogger internal constructor() : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        logger.info("onInstallConversionDataLoaded: $conversionData")
    }

    override fun onConversionDataFail(errorMessage: String) {
        logger.warning("onInstallConversionFailure: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        logger.info("onAppOpenAttribution: $attributionData")
    }

    override fun onAttributionFailure(errorMessage: String) {
        logger.warning("onAttributionFailure: $errorMessage")
    }

    companion object {
        /**
         * Reuses AppsFlyerInitializer's logger, so these messages come out through the same
         * logger.
         */
        private val logger = AppsFlyerInitializer.logger
    }
}
