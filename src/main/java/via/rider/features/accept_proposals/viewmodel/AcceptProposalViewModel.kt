/*
 * Books a prescheduled recurring ride series from an accepted proposal and exposes the outcome to
 * the UI as two state flows, one for success and one for the latest error.
 * bookPrescheduledRecurringRide gathers credentials, client info, city id and feature toggles,
 * then passes callbacks to the proposals repository. On success, notes are dropped, the success
 * model is published and analytics may be reported. On failure, the throwable is stored. Both
 * flows start at null and nothing in this class resets them.
 */
package via.rider.features.accept_proposals.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationEvent
import via.rider.analytics.logs.preschedule.PrescheduleRideConfirmationOrigin
import via.rider.features.accept_proposals.models.AcceptProposalModel
import via.rider.features.accept_proposals.usecase.NotesDropper
import via.rider.features.city.CityManager
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase
import via.rider.features.proposal.analytics.ExternalProviderRideConfirmationEvent
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.repository.BookingFeatureToggles
import via.rider.repository.CredentialsRepository
import via.rider.repository.OnBookingStarted
import via.rider.repository.ProposalsRepository
import via.rider.repository.RideProposalRepository
import via.rider.util.DeviceInfo

class AcceptProposalViewModel (
    private val rideProposalRepository: RideProposalRepository,
    private val proposalsRepository: ProposalsRepository,
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
    private val getProposalOptionUseCase: GetProposalOptionUseCase,
    private val onRideBookedUseCase: NotesDropper,
    private val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase
): ViewModel() {

    /**
     * Stays null until a booking succeeds. As a StateFlow it replays the last success to late
     * collectors, and it does not re-emit a model equal to the current one.
     */
    private val prescheduleBookingSuccessFlow =
        MutableStateFlow<PrescheduleBookingSuccessModel?>(null)
    fun getPrescheduleBookingSuccessFlow(): StateFlow<PrescheduleBookingSuccessModel?> =
        prescheduleBookingSuccessFlow

    /**
     * A later success does not clear this value, so a collector can still hold an old error after
     * a booking goes through.
     */
    private val bookingErrorFlow = MutableStateFlow<Throwable?>(null)
    fun getBookingErrorFlow(): StateFlow<Throwable?> = bookingErrorFlow

    // Feature toggles sent along with the booking request
    private fun createBookingFeatureToggles(): BookingFeatureToggles {
        return BookingFeatureToggles(
            enableRecurringInIntegratedTransit = getGrowthBookFeatureToggleUseCase.isRecurringIntermodalEnabled(),
        )
    }

    /**
     * Returns without waiting for the booking. Results arrive only through the success, error and
     * booking-started callbacks passed to the repository.
     */
    fun bookPrescheduledRecurringRide(acceptProposalModel: AcceptProposalModel){
        val toggles = createBookingFeatureToggles()
        proposalsRepository.bookPreScheduledRecurringSeriesRide(
            credentialsRepository.getCredentialsOrNull(),
            clientUtil.createClientInfo(),
            cityManager.getCityId(),
            acceptProposalModel.selectedProposal.proposal,
            acceptProposalModel.nonceDetails,
            acceptProposalModel.origin,
            acceptProposalModel.destination,
            toggles,
            { response -> handleBookingSuccess(acceptProposalModel, response) },
            { bookingErrorFlow.value = it },
            object : OnBookingStarted {
                // Stores the ASAP flag reported by the repository so that other readers of
                // rideProposalRepository can see it.
                override fun onBookingStarted(isASAPRide: Boolean) {
                    rideProposalRepository.setIsASAPRide(isASAPRide)
                }
            }
        )
    }

    private fun handleBookingSuccess(
        acceptProposalModel: AcceptProposalModel,
        response: PrescheduledRecurringRideResponse
    ) {
        onRideBookedUseCase.dropNotes()
        prescheduleBookingSuccessFlow.value = PrescheduleBookingSuccessModel(
            acceptProposalModel = acceptProposalModel,
            pendingForAssignment = response.isPendingForAssignment(),
            showRecurringIntermodalDisclaimer = response.shouldDisplayRecurringIntermodalDisclaimer(),
            response = response
        )
        // A pending booking still publishes success, with pendingForAssignment set to true, but
        // reports no analytics event.
        if (!response.isPendingForAssignment()) {
            val proposal = acceptProposalModel.selectedProposal.proposal
            reportAcceptProposalAnalytics(proposal, response)
        }
    }

    private fun reportAcceptProposalAnalytics(proposal: RideProposal, response: PrescheduledRecurringRideResponse) {
        // A third_party proposal needs an asynchronous lookup of its provider name. Any other type
        // is tracked at once with the BOOK_RIDE origin.
        if(proposal.proposalType == "third_party") {
            // Read from the response before the coroutine launches, so the lookup does not depend
            // on the response later.
            val proposalOptionsId = response.getProposalOptionsId()
            viewModelScope.launch {
                // Report even if the scope gets cancelled meanwhile
                withContext(NonCancellable) {
                    val proposalOption = getProposalOptionUseCase.getProposalOption(proposalOptionsId)
                    val providerName = proposalOption?.name

                    // If the lookup returns no option, or an option without a name, no event is
                    // tracked.
                    providerName?.let {
                        ExternalProviderRideConfirmationEvent(
                            providerName = it,
                            prescheduledRideId = proposal.prescheduledRideId?.toString()
                        ).track()
                    }
                }
            }
        } else{
            PrescheduleRideConfirmationEvent(PrescheduleRideConfirmationOrigin.BOOK_RIDE, response).track()
        }
    }

}
