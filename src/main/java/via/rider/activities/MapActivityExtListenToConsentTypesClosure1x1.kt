/*
 * Suspending callback that hands the rider consent from an account response to a ConsentSubmitter
 * built on the analytics component's consent manager.
 */
package via.rider.activities

import via.rider.analytics.AnalyticsComponent
import via.rider.features.consent_manager.usecase.ConsentSubmitter
import via.rider.frontend.response.GetAccountResponse

internal class MapActivityExtListenToConsentTypesClosure1x1 : suspend (GetAccountResponse?) -> Unit {

    override suspend fun invoke(response: GetAccountResponse?) {
        // A new submitter is built on each call; a null response passes null consent.
        ConsentSubmitter(
            AnalyticsComponent.get().getConsentManager()
        ).submitConsents(
            response?.riderConsent
        )
    }
}
