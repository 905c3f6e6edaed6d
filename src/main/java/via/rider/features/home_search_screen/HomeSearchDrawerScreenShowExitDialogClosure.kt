/*
 * Finishes the fragment activity reached from the context, and does nothing when none is found.
 */
package via.rider.features.home_search_screen

import android.content.Context

import via.rider.util.findFragmentActivity

internal class HomeSearchDrawerScreenShowExitDialogClosure(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.findFragmentActivity()?.finish()
    }
}
