/*
 * Builds a ConsentManager initialized for the rider app type and the given platform name, then
 * seeds it with the rider's stored consents.
 */
package via.rider.analytics.usecase

import android.content.Context
import java.util.HashMap
import via.rider.features.consent_manager.usecase.ConsentSubmitter
import via.rider.frontend.entity.rider.RiderConsentStatus
import via.sdk.consentmanager.AppType
import via.sdk.consentmanager.ConsentManager

class ConsentManagerFactory(
    private val platformName: String,
    private val riderConsent: HashMap<String, RiderConsentStatus>?
) {

    fun createConsentManager(context: Context): ConsentManager {
        val consentManager = ConsentManager(context)
        consentManager.init(AppType.RIDER, true, platformName)
        // Submission runs only after init; the consent map may be null and is passed on unchanged.
        ConsentSubmitter(consentManager).submitConsents(riderConsent)
        return consentManager
    }
}
