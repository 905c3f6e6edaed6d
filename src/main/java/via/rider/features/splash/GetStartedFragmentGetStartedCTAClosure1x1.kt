/*
 * A semantics block that sets no properties, so the receiver is left unchanged.
 */
package via.rider.features.splash

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object GetStartedFragmentGetStartedCTAClosure1x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
