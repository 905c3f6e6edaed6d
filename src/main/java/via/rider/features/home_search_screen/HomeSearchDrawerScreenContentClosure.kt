/*
 * Suspend lambda that connects the two view models: it asks the sub-services view model for its
 * selected sub-service flow and hands that flow to the interactions view model to observe.
 */
package via.rider.features.home_search_screen

import kotlinx.coroutines.CoroutineScope
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.features.subservices.SubServicesViewModel

internal class HomeSearchDrawerScreenContentClosure(
    private val interactionsViewModel: InteractionsViewModel,
    private val subServicesViewModel: SubServicesViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        interactionsViewModel.observeSelectedSubService(subServicesViewModel.getSelectedSubServiceFlow())
    }
}
