/*
 * Logs a manually picked schedule time for a pickup or drop-off point. It passes the point, time
 * and API details to the shared base log and adds the source.
 */
package via.rider.analytics.logs.trip.publictransport

import com.mparticle.MParticle

import via.rider.repository.entities.PoiEntity

open class PublicTransportManualSelectTimeAnalyticsLog(
        poiEntity: PoiEntity?,
        scheduleTimestamp: Long,
        isPickup: Boolean,
        uuid: String?,
        apiUrl: String?,
        source: String
) : PublicTransportBaseAnalyticsLog(
        poiEntity = poiEntity,
        scheduleTimestamp = scheduleTimestamp,
        isPickup = isPickup,
        apiResponseUuid = uuid,
        apiUrl = apiUrl
) {

    override fun getName(): String = "public_transport_manual_select_time"

    /**
     * Reports this event, and any subclass that keeps this override, under the MParticle "Other"
     * type.
     */
    override fun getType(): String = MParticle.EventType.Other.toString()

    init {
        parameters.putAll(
                hashMapOf(
                        "source" to source
                )
        )
    }
}
