/*
 * Builds an analytics event that is sent only under analytics consent and records that a ride
 * option failed validation on a given screen.
 */
package via.rider.features.timeslots.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class ValidationRideNotAvailableEvent(source: ValidationRideNotAvailableSource,
                                            type: ValidationRideNotAvailableType) :
    ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String
        = "validation_ride_not_available"

    init {
        // The parameters carry the enums' string values, not their constant names.
        parameters.putAll(mapOf(
            "source" to source.value,
            "invalid_ride_type" to type.value
        ))
    }
}
