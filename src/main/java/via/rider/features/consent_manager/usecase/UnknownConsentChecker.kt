/*
 * Tells whether any consent in a status map is still UNKNOWN; a null map gives false.
 */
package via.rider.features.consent_manager.usecase

import via.rider.frontend.entity.rider.RiderConsentStatus

class UnknownConsentChecker {

    fun hasUnknownStatus(riderConsentStatus: HashMap<String, RiderConsentStatus>?): Boolean {
        val unknownKeys = riderConsentStatus
            ?.filter { it.value == RiderConsentStatus.UNKNOWN }
            ?.map { it.key }

        return unknownKeys?.isNotEmpty() ?: false
    }
}
