/*
 * A zero-argument function object that forwards each invocation straight to onBackClick.
 */
package via.rider.features.edit_ride_in_wfr.ui

internal class EditPassengersAndLuggageHeaderOnBackClick(
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
