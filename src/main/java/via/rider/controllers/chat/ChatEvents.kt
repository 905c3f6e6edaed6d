/*
 * Sends live support chat analytics events as custom events of type Other, each tagged with the
 * current ride ID.
 */
package via.rider.controllers.chat

import androidx.compose.runtime.internal.StabilityInferred

import com.mparticle.MParticle

import via.rider.infra.analytics.AnalyticsLogger
import via.rider.repository.repository.RepositoriesContainer

@StabilityInferred(parameters = 1)
class ChatEvents {

    /**
     * Returns the literal text "null" when no ride ID is present, so the ride_id key always has a
     * string value.
     */
    private fun currentRideId(): String {
        return if (RepositoriesContainer.getInstance().rideRepository.rideId.isPresent) {
            RepositoriesContainer.getInstance().rideRepository.rideId.get().toString()
        } else "null"
    }

    private fun logEvent(event: String, params: HashMap<String, String>? = null) {
        AnalyticsLogger.logCustomProperty(event, MParticle.EventType.Other, object : HashMap<String?, String?>() {
            init {
                put("ride_id", currentRideId())
                // Caller params are added after ride_id, so a param named ride_id would replace
                // it.
                if (params != null && params.isNotEmpty()){
                    this.putAll(params)
                }
            }
        })
    }

    fun logConnectionState(didStart: Boolean) {
        if (didStart) {
            logEvent("live_support_chat_connected")
        } else if (!didStart){
            logEvent("live_support_chat_ended")
        }
    }

    fun logAgentMessage() {
        // The message_type value tells agent messages apart from rider messages.
        logEvent("live_support_agent_chat_message", hashMapOf("message_type" to "agentMessage"))
    }

    fun logRiderMessage() {
        logEvent("live_support_rider_chat_message", hashMapOf("message_type" to "visitorMessage"))
    }
}
