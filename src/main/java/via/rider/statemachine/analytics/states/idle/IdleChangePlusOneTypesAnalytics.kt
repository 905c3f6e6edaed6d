/*
 * Reports a "change_pax_drawer_impression" event of type Other on entering
 * IdleChangePlusOneTypesState. It attaches the current ride id, read from the shared repository
 * container, and a fixed phase covering pickup and dropoff.
 */
package via.rider.statemachine.analytics.states.idle

import com.mparticle.MParticle
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.statemachine.State
import via.statemachine.analytics.StateAnalyticsLog
import via.statemachine.annotations.AutoStateAnalytics

@AutoStateAnalytics(states = [IdleChangePlusOneTypesState::class])
class IdleChangePlusOneTypesAnalytics : StateAnalyticsLog<IdleChangePlusOneTypesState>() {

    override fun addAnalyticsParams(newState: IdleChangePlusOneTypesState, previousState: State<*>) {
        // A null repository, a null rideId or an empty optional each give null instead of an id
        // string.
        addParameter("ride_id", RepositoriesContainer.getInstance().rideRepository?.rideId?.orElse(null)?.toString())
        addParameter("phase", "set_pu_do")
    }

    override fun getName(newState: IdleChangePlusOneTypesState, previousState: State<*>) =
        "change_pax_drawer_impression"

    /**
     * @return always [MParticle.EventType.Other]
     */
    override fun getType(): String = MParticle.EventType.Other.toString()
}
