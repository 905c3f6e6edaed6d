/*
 * Applies the captured done state to a view: enabled at full alpha when true, disabled and dimmed
 * to half alpha when false.
 */
package via.rider.features.extra_passengers.ui

import android.view.View
import via.rider.RiderConsts

internal class PassengersDrawerScreenSetPassengersAndroidButtonClosure2x1(
    private val doneButtonState: Boolean)
    : (View) -> Unit {
    override fun invoke(view: View) {
        view.isEnabled = doneButtonState
        view.alpha = if (doneButtonState) RiderConsts.fullAlpha!!.toFloat() else RiderConsts.halfAlpha.toFloat()
    }
}
