/*
 * Passes an account response downstream only when UnknownConsentChecker reports an unknown status
 * in its rider consent; every other response is dropped.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.consent_manager.usecase.UnknownConsentChecker
import via.rider.frontend.response.GetAccountResponse

/**
 * Filters account responses to those that include unknown consent statuses.
 */
class ConsentFilterCollector(
    private val collector: FlowCollector<GetAccountResponse?>
) : FlowCollector<GetAccountResponse?> {

    override suspend fun emit(value: GetAccountResponse?) {
        // A null response passes null consent to the checker, so whether it is forwarded depends
        // on hasUnknownStatus.
        if (UnknownConsentChecker().hasUnknownStatus(value?.riderConsent)) {
            collector.emit(value)
        }
    }
}
