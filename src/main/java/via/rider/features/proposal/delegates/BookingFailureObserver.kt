/*
 * Turns each non-null exception posted to the LiveData into a booking-failed dialog followed by
 * the onBookingFailed callback, in that order. Nothing is delivered until bind registers the
 * observer with an owner, and LiveData only delivers while that owner is active.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import via.rider.common.LifecycleObserverDelegate
import via.rider.features.dialog.ProposalDialogNavigator

class BookingFailureObserver(
    private val acceptPrescheduleErrorLiveData: LiveData<Exception>,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    onBookingFailed: (error: Exception) -> Unit,
) : LifecycleObserverDelegate {

    private val bookingFailedCallback = onBookingFailed

    private fun handleError(e: Exception?) {
        // Null values show no dialog and skip the callback.
        if (e == null) return
        proposalDialogNavigator.showBookingFailedError(e)
        bookingFailedCallback(e)
    }

    /**
     * Keeping one observer instance lets unbind remove exactly what bind registered, so a later
     * bind attaches it again.
     */
    private val errorObserver = Observer<Exception?> { handleError(it) }

    override fun bind(owner: LifecycleOwner) {
        acceptPrescheduleErrorLiveData.observe(owner, errorObserver)
    }

    override fun unbind() {
        acceptPrescheduleErrorLiveData.removeObserver(errorObserver)
    }
}
