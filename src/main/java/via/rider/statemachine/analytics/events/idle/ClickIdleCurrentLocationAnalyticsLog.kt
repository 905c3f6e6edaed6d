/*
 * Fills the "zoom_click" analytics event, sent when the idle-screen current-location button is
 * clicked. The screen parameter comes from the previous state. The ride id is looked up in the
 * ride repository singleton and added only when one exists. The two route flags are always "No".
 */
package via.rider.statemachine.analytics.events.idle

import com.mparticle.MParticle
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent
import via.rider.statemachine.states.idle.SetOriginState
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog
import via.statemachine.annotations.AutoEventAnalytics

/**
 * This Analytics class relates to the "Zoom-Click"
 */
@AutoEventAnalytics(events = [ClickIdleCurrentLocationButtonEvent::class])
class ClickIdleCurrentLocationAnalyticsLog : EventAnalyticsLog<ClickIdleCurrentLocationButtonEvent>() {

    override fun getType(): String =
        MParticle.EventType.Other.toString()

    override fun getName(previousState: State<*>, event: ClickIdleCurrentLocationButtonEvent): String =
        "zoom_click"

    override fun addAnalyticsParams(previousState: State<*>, event: ClickIdleCurrentLocationButtonEvent) {

        // Any previous state other than SetOriginState, not just a drop-off state, is reported as
        // "set_do".
        addParameter("ride_screen",
                if (previousState is SetOriginState) "set_pu" else "set_do")
        addParameter("zoom_mode", "mylocation")

        // Checks presence first, so ride_id is omitted rather than sent as null when the
        // repository or its id is missing.
        if (RepositoriesContainer.getInstance().rideRepository?.getRideId()?.isPresent == true) {
            addParameter("ride_id",
                    RepositoriesContainer.getInstance().rideRepository?.rideId?.orElse(null)?.toString());
        }

        // Fixed values that do not depend on the event or state.
        addParameter("is_route_shown", "No")
        addParameter("is_route_tasks_shown", "No")
    }
}
