/*
 * Logs the wheelchair-accessible toggle response as a "UserPreference" analytics event named
 * "wav_toggle".
 */
package via.rider.statemachine.analytics.events

import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog
import via.statemachine.annotations.AutoEventAnalytics

@AutoEventAnalytics(events = [WavToggleUpdateResponseEvent::class])
class WavToggleAnalyticsLog : EventAnalyticsLog<WavToggleUpdateResponseEvent>() {
    override fun addAnalyticsParams(previousState: State<*>, event: WavToggleUpdateResponseEvent) {
        // When the payload or its wavInfo is null, is_wav is left out and only source is sent.
        event.payload?.wavInfo?.let { wavInfo ->
            addParameter("is_wav", if(wavInfo.isWav) "Yes" else "No")
        }

        // Added on every event, whether or not is_wav was set.
        addParameter("source", "map")
    }

    override fun getType() = "UserPreference"

    override fun getName(previousState: State<*>, event: WavToggleUpdateResponseEvent): String {
        return "wav_toggle"
    }
}
