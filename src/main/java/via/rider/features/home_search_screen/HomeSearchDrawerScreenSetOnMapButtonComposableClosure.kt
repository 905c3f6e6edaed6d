/*
 * Click handler for the set-on-map button: it hides the keyboard in the host fragment activity,
 * closes search through the interactions view model, then logs an analytics event.
 */
package via.rider.features.home_search_screen

import android.content.Context
import via.rider.analytics.logs.trip.SetOnMapClickLog
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.infra.utils.KeyboardUtils
import via.rider.model.ScreenAnalytics
import via.rider.util.findFragmentActivity

internal class HomeSearchDrawerScreenSetOnMapButtonComposableClosure(
    private val context: Context,
    private val interactionViewModel: InteractionsViewModel,
    private val focusedFieldViewModel: FocusedFieldViewModel
) : () -> Unit {
    override fun invoke() {
        KeyboardUtils.hideKeyboard(context.findFragmentActivity())
        interactionViewModel.onSearchClosed()
        // The event records the focused address type read from the flow's current value at click
        // time, tagged with the search screen.
        SetOnMapClickLog(
            focusedFieldViewModel.addressTypeFlow().value,
            ScreenAnalytics.SearchScreen
        ).track()
    }
}
