package via.rider.features.proposal_terms_and_conditions.viewmodel

/**
 * Where the rider's acceptance of a provider's terms stands: nothing sent yet, being sent,
 * accepted by the server, or failed with [Failed.error].
 */
sealed class TermsAndConditionsEvent {
    object Idle : TermsAndConditionsEvent()

    object Submitting : TermsAndConditionsEvent()

    object Accepted : TermsAndConditionsEvent()

    data class Failed(val error: Throwable) : TermsAndConditionsEvent()
}
