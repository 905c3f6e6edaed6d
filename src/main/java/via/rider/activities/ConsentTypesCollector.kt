/*
 * Reacts to each account response by logging its rider consent entries at debug level and then
 * hiding the consent intro bottom sheet on the activity's binding.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.GetAccountResponse

/**
 * Logs the current consent status and hides the consent introduction bottom sheet.
 */
internal class ConsentTypesCollector(
    private val activity: MapActivity
) : FlowCollector<GetAccountResponse?> {

    override suspend fun emit(value: GetAccountResponse?) {
        onConsentResponse(value)
    }

    suspend fun onConsentResponse(response: GetAccountResponse?) {
        // A null response or consent gives a null list, which the template logs as "null".
        val consentList = response?.riderConsent?.entries
        MapActivity.LOG.debug("Current consent status: $consentList")
        // The sheet is hidden for every emission, including null.
        activity.binding.consentIntroBottomSheet.hide()
    }
}
