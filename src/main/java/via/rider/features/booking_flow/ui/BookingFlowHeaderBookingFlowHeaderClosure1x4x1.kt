/*
 * Constraint block that lines up an element's start edge with the title's start edge and pins its
 * top to the parent's top.
 */
package via.rider.features.booking_flow.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BookingFlowHeaderBookingFlowHeaderClosure1x4x1(
    private val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(titleRef.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
