/*
 * Starts analytics on each start() call by first configuring AppsFlyer with the application, then
 * initialising mParticle through the held manager.
 */
package via.rider.analytics

import via.rider.ViaRiderApplication
import via.rider.analytics.manager.MParticleManager
import via.rider.analytics.usecase.AppsFlyerInitializer

class AnalyticsStarter(
    private val app: ViaRiderApplication,
    private val initAppsFlyerUseCase: AppsFlyerInitializer,
    private val mparticleManager: MParticleManager
) {
    private fun getMparticleManager() = mparticleManager

    fun start() {
        initAppsFlyerUseCase.configureAppsFlyer(app)
        getMparticleManager().init()
    }
}
