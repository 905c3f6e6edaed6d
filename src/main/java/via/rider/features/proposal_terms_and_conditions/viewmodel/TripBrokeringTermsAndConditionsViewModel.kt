package via.rider.features.proposal_terms_and_conditions.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.proposal_terms_and_conditions.model.ProposalTermsAndConditionsModel
import via.rider.features.proposal_terms_and_conditions.repository.ProposalTermsAndConditionsRepository
import via.rider.infra.exception.ExceptionHandlerWrapper

/**
 * Sends the rider's acceptance of a third-party provider's terms. [getState] holds the current
 * step for the screen's buttons; [events] carries each outcome (accepted or failed) once.
 */
@HiltViewModel
class TripBrokeringTermsAndConditionsViewModel
    @Inject
    constructor(
        private val exceptionHandlerWrapper: ExceptionHandlerWrapper,
        private val accountDataSource: AccountDataSource,
        private val proposalTermsRepository: ProposalTermsAndConditionsRepository,
    ) : ViewModel() {
        private val state = MutableStateFlow<TermsAndConditionsEvent>(TermsAndConditionsEvent.Idle)
        private val _events = MutableSharedFlow<TermsAndConditionsEvent>()
        val events: SharedFlow<TermsAndConditionsEvent> = _events

        fun getState(): StateFlow<TermsAndConditionsEvent> = state

        /**
         * Accepts the agreement of [proposalTerms] for its proposal option. On success the account
         * is fetched again, so its accepted agreements include this one, before Accepted is sent.
         */
        fun acceptTerms(proposalTerms: ProposalTermsAndConditionsModel) {
            state.value = TermsAndConditionsEvent.Submitting
            viewModelScope.launch {
                val result =
                    proposalTermsRepository.acceptTermsAndConditions(
                        proposalOptionId = proposalTerms.proposalOptionsId,
                        agreementId = proposalTerms.agreementId,
                    )
                val event =
                    result.fold(
                        onSuccess = {
                            accountDataSource.getNetwork()
                            TermsAndConditionsEvent.Accepted
                        },
                        onFailure = { error ->
                            exceptionHandlerWrapper.logException(error)
                            TermsAndConditionsEvent.Failed(error)
                        },
                    )
                state.value = event
                _events.emit(event)
            }
        }
    }
