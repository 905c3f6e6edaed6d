/*
 * Passes the analytics-tracking consent flag to a callback each time its value changes.
 */
package via.rider.features.consent_manager.usecase

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import via.rider.repository.RiderConsentStatusRepository

class RegisterConsentStatusUseCase(val riderConsentStatusRepository: RiderConsentStatusRepository) {

    /**
     * Runs in GlobalScope, so collection goes on until the caller cancels the returned Job or the
     * flow completes.
     */
    fun execute(callback: (Boolean) -> Unit): Job =
        GlobalScope.launch {
            riderConsentStatusRepository.analyticsTrackingEnabledFlow.distinctUntilChanged().collect { analyticsTrackingEnabled ->
                callback.invoke(analyticsTrackingEnabled)
            }
        }

}
