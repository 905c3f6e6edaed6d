/*
 * Semantics block that sets no properties, so invoking it leaves the receiver unchanged.
 */
package via.rider.features.trip_details.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object TripDetailsHeaderSubHeaderBlockClosure : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
