/*
 * Specializes the rider state-machine view model to trip states and gives each instance its own
 * WalkingRouteManager.
 */
package via.rider.viewmodel

import android.app.Application
import via.rider.managers.WalkingRouteManager
import via.rider.statemachine.states.BaseRiderTripState

class RiderTripStateMachineViewModel(application: Application) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application){
    val stateManager: WalkingRouteManager = WalkingRouteManager()

}
