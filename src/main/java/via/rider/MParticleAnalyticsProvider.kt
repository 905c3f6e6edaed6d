/*
 * Supplies the booking analytics manager with MParticle's shared instance, which may be null.
 */
package via.rider

import com.mparticle.MParticle
import via.rider.analytics.BookingAnalyticsManager

class MParticleAnalyticsProvider internal constructor() : BookingAnalyticsManager.MParticleProvider {
    override fun getMParticle(): MParticle? {
        return MParticle.getInstance()
    }
}
