/*
 * Collects the view model's events for as long as the calling coroutine runs and turns each event
 * into a UI action. Accepted runs the screen's acceptance callback. Failed shows an error snackbar
 * on the given view, whose action retries acceptance with the screen's current model. Any other
 * event is ignored.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import via.rider.features.proposal_terms_and_conditions.viewmodel.TermsAndConditionsEvent
import via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel

internal class ProposalTermsAndConditionsDrawerScreenWithScopeClosure(
    private val viewModel: TripBrokeringTermsAndConditionsViewModel,
    private val screen: ProposalTermsAndConditionsDrawerScreen,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends here until the stream ends or the coroutine is cancelled.
        viewModel.events.collect { event ->
            when (event) {
                is TermsAndConditionsEvent.Accepted -> {
                    screen.onTermsAndConditionsAccepted.invoke()
                }

                is TermsAndConditionsEvent.Failed -> {
                    ProposalTermsAndConditionsErrorSnackBar.make(view) {
                        // The retry reads the model at tap time, not when the failure arrived.
                        viewModel.acceptTerms(screen.proposalTermsAndConditionsModel)
                    }.show()
                }

                else -> Unit
            }
        }
    }
}
