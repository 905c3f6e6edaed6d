/*
 * Publishes whether the home screen shows a passenger count and what label it uses. On creation it
 * starts a coroutine that sets a state from the current count, then rebuilds the state on each
 * count change from PlusOneManager. Each ready state's label is also copied into
 * ProposalFlowHelperRepository. The feature toggles are read again on every change and decide
 * between a hidden state and a ready one.
 */
package via.rider.components.components.homescreen_passengers

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.managers.PlusOneManager
import via.rider.repository.LocalFeatureToggleRepository

class HomeScreenPassengersViewModel(
        application: Application,
        private val resources: Resources,
        private val featureToggleRepository: LocalFeatureToggleRepository,
        private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
) : AndroidViewModel(application) {

    /* -----------------------------------------------------------------------------
     * ST region: StateFlow
     * -----------------------------------------------------------------------------
     */

    private val mutablePassengersState = MutableStateFlow<PassengersState>(PassengersIdleState)
    /**
     * Read-only view for observers; only the coroutine started by initialize writes the state.
     */
    val passengersStateFlow: StateFlow<PassengersState> = mutablePassengersState.asStateFlow()

    /* -----------------------------------------------------------------------------
     * BL region: Business logic properties
     * -----------------------------------------------------------------------------
     */

    private val passengerCountManager: PlusOneManager = PlusOneManager.getInstance()

    /**
     * Each call to initialize launches another collector, and every collector writes to the same
     * state.
     */
    init {
        initialize()
    }

    /* -----------------------------------------------------------------------------
     * GM region: Getters & Setters
     * -----------------------------------------------------------------------------
     */

    /* -----------------------------------------------------------------------------
     * PB region: Public functions
     * -----------------------------------------------------------------------------
     */

    fun initialize(): Job {
        // The first assignment gives observers a state before the flow emits, falling back to one
        // passenger if the LiveData has no value yet. The collect call suspends for as long as
        // viewModelScope stays active.
        return viewModelScope.launch {
            // Set the initial state from the current passenger count
            mutablePassengersState.value = buildPassengersState(
                    canSelectPassengers(),
                    passengerCountManager.getPassengerCountLiveData().value ?: 1
            )

            // Collect passenger count changes
            passengerCountManager.getPassengerCountLiveData().asFlow().collect { count ->
                val state = buildPassengersState(canSelectPassengers(), count)
                // Only ready states update the repository, so a hidden state leaves its earlier
                // values in place. buildPassengersState never sets scheduleModel, so summaryText
                // is always set to "".
                if (state is HomeScreenPassengersStateReady) {
                    proposalFlowHelperRepository.summaryText = state.scheduleModel?.text ?: ""
                    proposalFlowHelperRepository.screenName = state.passengersText
                }
                mutablePassengersState.value = state
            }
        }
    }

    /* -----------------------------------------------------------------------------
     * PB region: Private functions
     * -----------------------------------------------------------------------------
     */

    private fun buildPassengersState(shouldShowPassenger: Boolean, passengersCount: Int): PassengersState {
        // scheduleModel keeps its null default here, so the ready state carries only the label.
        return if (shouldShowPassenger) {
            HomeScreenPassengersStateReady(passengersText = getPassengersText(passengersCount))
        } else {
            PassengersStateHidden
        }
    }

    private fun getPassengersText(passengersCount: Int): String {
        // A count of 0 uses the generic riders string. Any other count picks a plural form and is
        // also passed as the format argument, so 3 yields the plural text for 3.
        return if (passengersCount == 0) {
            resources.getString(R.string.riders)
        } else {
            resources.getQuantityString(R.plurals.numberOfPassengers, passengersCount, passengersCount)
        }
    }

    private fun canSelectPassengers(): Boolean {
        // Either condition is enough. With plus-one types off and a maximum of 1 passenger the row
        // is hidden; a maximum of 2 shows it.
        return featureToggleRepository.isPlusOneTypesEnabled() || featureToggleRepository.getMaxAllowedPassengersCount() > 1
    }
}
