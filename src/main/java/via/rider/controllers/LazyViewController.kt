/*
 * Supplies a ride controller's view by delegating to a lazy stub, so the view is taken from the
 * stub on each request.
 */
package via.rider.controllers

import androidx.compose.runtime.internal.StabilityInferred

import via.rider.components.components.LazyViewStub
import via.rider.components.map.BaseComponentView

@StabilityInferred(parameters = 0)
abstract class LazyViewController<T : BaseComponentView>(private val viewStub: LazyViewStub<T>) : BaseRideView<T>(){

    override fun getView(): T {
        return viewStub.getView()
    }
}
