/*
 * Click handler for the terms text that takes a character offset into the annotated string. It
 * looks for "T&C" and "PP" annotations covering that offset and opens the matching URL from the
 * screen's model in a browser.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import via.rider.util.AppLauncher

internal class ProposalTermsAndConditionsDrawerScreenTermsAndConditionsTextClosure1x1(
    private val annotatedString: AnnotatedString,
    private val context: Context,
    private val screen: ProposalTermsAndConditionsDrawerScreen,
) : Function1<Int, Unit> {
    // Opens the link whose annotation covers the clicked offset.
    override fun invoke(offset: Int) {
        val termsUrlAnnotation = annotatedString
            .getStringAnnotations("T&C", offset, offset)
            .firstOrNull()
        // The two checks run one after the other, so an offset under both tags opens both pages.
        // An offset under neither tag opens nothing.
        if (termsUrlAnnotation != null) {
            AppLauncher.openBrowser(context, screen.proposalTermsAndConditionsModel.termsAndConditionsUrl)
        }
        val privacyUrlAnnotation = annotatedString
            .getStringAnnotations("PP", offset, offset)
            .firstOrNull()
        if (privacyUrlAnnotation != null) {
            AppLauncher.openBrowser(context, screen.proposalTermsAndConditionsModel.privacyPolicyUrl)
        }
    }
}
