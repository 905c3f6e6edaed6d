/*
 * Stateless singleton callback whose invocation has no effect.
 */
package via.rider.activities.multileg

internal object TripDetailsViewModelCancelSingleRideClosure2 : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {}
}
