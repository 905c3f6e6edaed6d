/*
 * Exposes only the first analytics event, passed through toJsonString. An empty list makes the [0]
 * lookup throw.
 */
package via.rider.activities.tickets.flutterinterface.model

import via.rider.activities.tickets.flutterinterface.toJsonString

data class TicketingParticleAttributes(
    private val mParticleAttributes: List<TicketingAnalyticsEvent>
) {
    fun getAnalyticsAttributes() = mParticleAttributes[0].toJsonString()
}
