/*
 * When invoked, renders the wrapped composable content unchanged, letting it be passed around as
 * an object.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import androidx.compose.runtime.Composable

internal class ProposalTermsAndConditionsDrawerScreenWithScopeClosure2(
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
