/*
 * Decides whether a payment needs 3DS verification by combining a feature toggle with the
 * request's price, and logs both inputs.
 */
package via.rider.features.payments.usecase

import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.PaymentRequest
import via.rider.repository.LocalFeatureToggleRepository

class ThreeDsRequirementChecker(
    private val featureToggleRepository: LocalFeatureToggleRepository,
) {
    fun isThreeDsRequired(paymentRequest: PaymentRequest?): Boolean {
        val isThreeDsAvailable = featureToggleRepository.shouldVerifyWith3ds()
        // A null request or null price yields true, so 3DS stays required when the amount is
        // unknown; a price of 0 yields false.
        val amountIsHigherThanZeroOrUnknown = paymentRequest?.priceInCents?.let { it > 0 } ?: true
        logger.info(
            "shouldVerifyWith3ds: is3dsAvailable = $isThreeDsAvailable, " +
                "amountIsHigherThanZeroOrUnknown = $amountIsHigherThanZeroOrUnknown",
        )

        return isThreeDsAvailable && amountIsHigherThanZeroOrUnknown
    }

    companion object {
        private val logger = ViaLogger.getLogger(ThreeDsRequirementChecker::class.java)
    }
}
