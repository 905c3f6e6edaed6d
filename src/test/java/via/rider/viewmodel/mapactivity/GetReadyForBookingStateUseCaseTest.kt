/*
 * Sets origin and destination selections in a UserLocationSelectionManager and reads the first
 * ReadyForBookingState that GetReadyForBookingStateUseCase emits for them. A missing, unresolved
 * or pending side gives NotReady. A resolved out-of-zone side gives the abort state. Only both
 * sides resolved inside the zone give ReadyForBooking.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.PolygonResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class GetReadyForBookingStateUseCaseTest {

    /**
     * Every selection sits at the same point; only zone membership, whether a resolution exists,
     * and the pending-approval flag vary. With resolved = false the resolution is null and inZone
     * goes unused.
     */
    private fun selection(inZone: Boolean, resolved: Boolean = true, pendingApproval: Boolean = false) =
        UserLocationSelection(
            ViaLatLng(32.08, 34.78), null, SearchSource.NotAvailable, null, pendingApproval,
            if (resolved) LocationResolution.LocationResolved(inZone, PolygonResolution.ResolvedPolygon(null)) else null
        )

    private fun stateOf(origin: UserLocationSelection?, destination: UserLocationSelection?): ReadyForBookingState {
        val selections = UserLocationSelectionManager()
        selections.setOriginSelection(origin)
        selections.setDestinationSelection(destination)
        // first() takes only the state for the selections already set; later changes would not be
        // seen.
        return runBlocking { GetReadyForBookingStateUseCase(selections).getLocationState().first() }
    }

    @Test
    fun bothResolvedInZoneAreReadyForBooking() {
        assertEquals(ReadyForBookingState.ReadyForBooking, stateOf(selection(true), selection(true)))
    }

    @Test
    fun aMissingSideIsNotReady() {
        assertEquals(ReadyForBookingState.NotReady, stateOf(selection(true), null))
    }

    @Test
    fun aSelectedSideOutOfZoneAbortsTheFlow() {
        assertEquals(ReadyForBookingState.AbortFlowViolatingPolygonBlockerLogic, stateOf(selection(true), selection(false)))
    }

    @Test
    fun anUnresolvedOrPendingSideIsNotReadyNorBlocked() {
        // inZone is false here, yet the result is NotReady rather than abort, because no
        // resolution is built.
        assertEquals(ReadyForBookingState.NotReady, stateOf(selection(true), selection(false, resolved = false)))
        // The origin is out of zone but pending, and the result is NotReady rather than abort: the
        // pending flag outranks the zone check.
        assertEquals(ReadyForBookingState.NotReady, stateOf(selection(false, pendingApproval = true), selection(true)))
    }
}
