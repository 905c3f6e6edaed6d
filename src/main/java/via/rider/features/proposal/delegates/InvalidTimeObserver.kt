package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import via.rider.common.LifecycleObserverDelegate
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.frontend.error.InvalidTimeError

/**
 * Shows the invalid-time dialog and then notifies the caller for each non-null error posted to the
 * LiveData while the owner is active.
 */
class InvalidTimeObserver(
    private val acceptPrescheduleErrorLiveData: LiveData<InvalidTimeError>,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val onInvalidTime: () -> Unit,
) : LifecycleObserverDelegate {

    private fun handleInvalidTime(it: InvalidTimeError?) {
        // A null value (the error cleared once shown) shows nothing.
        if (it == null) return
        proposalDialogNavigator.showInvalidTimeError(it)
        onInvalidTime()
    }

    /**
     * Held as a field so removeObserver in unbind matches the instance passed to observe.
     */
    private val errorObserver = Observer<InvalidTimeError?> { handleInvalidTime(it) }

    override fun bind(owner: LifecycleOwner) {
        acceptPrescheduleErrorLiveData.observe(owner, errorObserver)
    }

    override fun unbind() {
        acceptPrescheduleErrorLiveData.removeObserver(errorObserver)
    }
}
