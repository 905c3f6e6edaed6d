/*
 * Turns mParticle attribution callbacks from the Branch provider id into event bus posts, while
 * callbacks from other providers are only logged. An error posts a sticky AttributionErrorEvent
 * with the ERROR code, then a deeplink with no result. A result posts a deeplink carrying the
 * result and whether a Branch link was clicked. If that result has no parameters, a sticky NO_GCD
 * error is posted first.
 */
package via.rider.analytics.mparticle.listeners

import com.mparticle.AttributionError
import com.mparticle.AttributionListener
import com.mparticle.AttributionResult

import via.rider.ViaRiderApplication
import via.rider.eventbus.EventPublisher
import via.rider.eventbus.event.AttributionErrorEvent
import via.rider.infra.logging.ViaLogger
import via.rider.model.MParticleDeeplink

class MParticleAttributionListener(
    private val busProvider: EventPublisher
) : AttributionListener {

    private val logger = ViaLogger.getLogger(MParticleAttributionListener::class.java)

    override fun onError(attributionError: AttributionError) {
        logger.warning("MPAttributionListener.onError: " + attributionError.message)
        if (attributionError.getServiceProviderId() == BRANCH_PROVIDER_ID) {
            busProvider.postSticky(
                AttributionErrorEvent(
                    ViaRiderApplication::class.java.name,
                    ERROR,
                    attributionError.message
                )
            )

            // Posts a deeplink with no result, so listeners waiting for attribution still get
            // an answer after an error.
            busProvider.post(
                MParticleDeeplink(
                    null,
                    false,
                )
            )
        }
    }

    override fun onResult(attributionResult: AttributionResult) {
        logger.debug("MPAttributionListener.onResult: $attributionResult")
        if (attributionResult.getServiceProviderId() == BRANCH_PROVIDER_ID) {
            // Missing parameters post a sticky NO_GCD error, but a deeplink is still posted
            // below.
            if (attributionResult.getParameters() == null)
                busProvider.postSticky(
                    AttributionErrorEvent(
                        ViaRiderApplication::class.java.name,
                        NO_GCD,
                        "No data"
                    )
                )
            // True only when parameters exist and hold "+clicked_branch_link" set to true. A
            // missing key or null parameters gives false.
            val isBranchDeeplink =
                attributionResult.getParameters()
                    ?.optBoolean("+clicked_branch_link") == true
            busProvider.post(
                MParticleDeeplink(
                    attributionResult,
                    isBranchDeeplink,
                )
            )
        }
    }

    companion object {
        private const val BRANCH_PROVIDER_ID = 80
        /**
         * Codes carried by AttributionErrorEvent: ERROR marks a failed attribution, and NO_GCD
         * marks a result without parameters.
         */
        private const val ERROR = "2"
        private const val NO_GCD = "1"
    }
}
