/*
 * Supplies a shared function object that accepts a PolygonUIModel and ignores it.
 */
package via.rider.statemachine.eventhandlers

import via.rider.uimodel.PolygonUIModel

internal object IdleEventHandlerIsTripPermittedClosure1x1 : (PolygonUIModel) -> Unit {
    override fun invoke(it: PolygonUIModel) {}
}
