/*
 * Singleton no-op callback; invoking it has no effect and returns Unit.
 */
package via.rider.features.extra_passengers.ui

internal object PassengersDrawerScreenSimpleAddRemovePassengerDrawerContentClosure : () -> Unit {
    override fun invoke() = Unit
}
