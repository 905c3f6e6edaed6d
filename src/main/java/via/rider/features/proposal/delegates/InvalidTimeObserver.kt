package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import via.rider.common.LifecycleObserverDelegate
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.frontend.error.InvalidTimeError

/**
 * Shows the invalid-time dialog for each error posted to the LiveData while the owner is active.
 */
class InvalidTimeObserver(
    private val acceptPrescheduleErrorLiveData: LiveData<InvalidTimeError>,
    private val proposalDialogNavigator: ProposalDialogNavigator,
) : LifecycleObserverDelegate {

    private fun handleInvalidTime(it: InvalidTimeError) {
        proposalDialogNavigator.showInvalidTimeError(it)
    }

    /**
     * Held as a field so removeObserver in unbind matches the instance passed to observe.
     */
    private val errorObserver = Observer<InvalidTimeError> { handleInvalidTime(it) }

    override fun bind(owner: LifecycleOwner) {
        acceptPrescheduleErrorLiveData.observe(owner, errorObserver)
    }

    override fun unbind() {
        acceptPrescheduleErrorLiveData.removeObserver(errorObserver)
    }
}
