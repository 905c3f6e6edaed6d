/*
 * Constraint block that places an element below the page-count element and to the end side of the
 * icon.
 */
package via.rider.features.booking_flow.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BookingFlowHeaderBookingFlowHeaderClosure1x5x1(
    private val pageCountRef: ConstrainedLayoutReference,
    private val iconRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // The two links use two separate references, so the element sits diagonally after both of
        // them.
        constrainAs.top.linkTo(pageCountRef.bottom)
        constrainAs.start.linkTo(iconRef.end)
    }
}
