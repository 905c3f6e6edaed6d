package via.rider.analytics.logs.wav

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when a wheelchair-accessible-vehicle (WAV) message is shown to the rider, e.g. after
 * sign-up.
 */
class WavAnalyticsLog(
    isWav: Boolean,
    isMessageShown: Boolean,
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "wav_message"

    init {
        parameters["is_wav"] = isWav.toYesNo()
        parameters["is_message_shown"] = isMessageShown.toYesNo()
    }
}
