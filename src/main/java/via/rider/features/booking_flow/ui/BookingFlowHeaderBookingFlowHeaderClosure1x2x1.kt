/*
 * Constraint block that aligns an element with the title's top and bottom edges and pins its start
 * edge to the parent's start.
 */
package via.rider.features.booking_flow.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BookingFlowHeaderBookingFlowHeaderClosure1x2x1(
    private val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Linking both top and bottom to the title centers the element within the title's height.
        constrainAs.top.linkTo(titleRef.top)
        constrainAs.bottom.linkTo(titleRef.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
