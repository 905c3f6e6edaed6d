/*
 * Builds the prescheduler_modified analytics event: the constructor arguments and the current
 * voice-over setting become string parameters, and getType reports it under the MParticle Other
 * event type.
 */
package via.rider.analytics.logs.trip.prescheduling

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.infra.utils.AccessibilityUtils

class PrescheduleModifiedAnalyticsLog(prebookType: String?, origin: String?, isBookingContainNow: Boolean) : ConsentAwareAnalyticsLog() {

    override fun getName(): String {
        return "prescheduler_modified"
    }

    init {
        // The value is combined when the booking also includes a now option, and prebook
        // otherwise.
        val prebookOption = if(isBookingContainNow) "combined" else "prebook"
        val voiceOverEnabled = if (AccessibilityUtils.isVoiceOverEnabled()) "Yes" else "No"

        parameters["prebook_type"] = prebookType
        parameters["origin"] = origin
        parameters["prebook_options"] = prebookOption
        parameters["voice_over_enabled"] = voiceOverEnabled
    }

    override fun getType(): String = MParticle.EventType.Other.toString()
}
