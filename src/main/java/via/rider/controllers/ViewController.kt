/*
 * Supplies a ride controller whose view is fixed at construction and returned unchanged on every
 * request.
 */
package via.rider.controllers

import androidx.compose.runtime.internal.StabilityInferred

import via.rider.components.map.BaseComponentView

@StabilityInferred(parameters = 1)
abstract class ViewController <T: BaseComponentView>(private val controllerView: T) :  BaseRideView<T>(){

    override fun getView(): T {
        return controllerView
    }

}
