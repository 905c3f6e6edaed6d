package via.rider.features.consent_manager.usecase

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import via.rider.frontend.entity.rider.RiderConsentStatus

/**
 * The consent screen is offered while any consent the rider was asked about is still unknown.
 */
class UnknownConsentCheckerTest {

    private val checker = UnknownConsentChecker()

    @Test
    fun anyUnknownConsentCounts() {
        val statuses = hashMapOf("analytics" to RiderConsentStatus.GRANTED, "marketing" to RiderConsentStatus.UNKNOWN)

        assertTrue(checker.hasUnknownStatus(statuses))
    }

    @Test
    fun decidedOrMissingConsentsDoNot() {
        assertFalse(checker.hasUnknownStatus(hashMapOf("analytics" to RiderConsentStatus.GRANTED)))
        assertFalse(checker.hasUnknownStatus(null))
    }
}
