/*
 * Loads a proposal's price breakdown and exposes it to Compose as a loading, success or error
 * result. loadPriceBreakdown moves state to Loading and requests the breakdown with the stored
 * credentials. The success callback maps the response through PriceBreakdownMapper, publishes it
 * and logs an impression event. The error callback publishes the API error instead.
 */
package via.rider.features.price_breakdown

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import via.rider.analytics.AnalyticsComponent
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.price_breakdown.analytics.PriceBreakdownImpressionEvent
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.response.PriceBreakdownResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.utils.Optional
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DeviceInfo

class PriceBreakDownViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The state starts as Loading, so the UI shows a loading result before any request.
     */
    val state = mutableStateOf<UiResult<PriceBreakDownUIModel>>(UiResult.Loading())
    /**
     * The rider ID is read from the credentials repository on first access, which on the load path
     * is the first tracked impression.
     */
    val riderId: Long by lazy { RepositoriesContainer.getInstance().credentialsRepository.getRiderId() }

    /**
     * The impression is tracked only after a successful load; onBreakdownError logs nothing.
     */
    private fun onBreakdownLoaded(selectedProposal: PriceBreakDownAlertUIModel, priceBreakdownResponse: PriceBreakdownResponse) {
        val uiModel = PriceBreakdownMapper.map(priceBreakdownResponse)
        state.value = UiResult.Success(uiModel)
        trackProposalImpression(selectedProposal)
    }

    private fun onBreakdownError(apiError: APIError) {
        state.value = UiResult.Error(apiError)
    }

    fun trackProposalImpression(proposal: PriceBreakDownAlertUIModel) {
        val event = PriceBreakdownImpressionEvent(riderId, proposal.proposalId, proposal.rideSupplier)
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(event)
    }

    fun loadPriceBreakdown(selectedProposal: PriceBreakDownAlertUIModel) {
        // The state is reset on every call, so a reload replaces any earlier success or error.
        state.value = UiResult.Loading()

        val instance = RepositoriesContainer.getInstance()
        val whoAmI: Optional<WhoAmI> = instance.credentialsRepository.getCredentials()

        // Without credentials no request is sent, and the state stays at the Loading value set
        // above.
        if (whoAmI.isPresent) {
            instance.proposalsRepository.requestPricingBreakdown(
                whoAmI.get(),
                DeviceInfo(getApplication()).createClientInfo(),
                instance.cityRepository.getCityId(),
                selectedProposal.proposalId,
                { priceBreakdownResponse -> onBreakdownLoaded(selectedProposal, priceBreakdownResponse) },
                { apiError -> onBreakdownError(apiError) })
        }
    }
}
