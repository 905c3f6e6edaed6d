/*
 * Hands each non-null PrescheduleBookingSuccessModel posted to the LiveData to onSuccess while the
 * bound owner is active. bind registers one stored observer and unbind removes that same instance;
 * a value the LiveData already holds at bind is delivered once the owner becomes active.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import via.rider.common.LifecycleObserverDelegate
import via.rider.features.accept_proposals.viewmodel.PrescheduleBookingSuccessModel

class PrescheduleSuccessObserver(
    acceptPrescheduleSuccessLiveData: LiveData<PrescheduleBookingSuccessModel>,
    private val onSuccess: (PrescheduleBookingSuccessModel) -> Unit,
) : LifecycleObserverDelegate {

    private val prescheduleSuccessLiveData = acceptPrescheduleSuccessLiveData


    private val successObserver = Observer<PrescheduleBookingSuccessModel?> {
        // Null values are dropped without calling onSuccess.
        it?.let(onSuccess)
    }

    override fun bind(owner: LifecycleOwner) {
        prescheduleSuccessLiveData.observe(owner, successObserver)
    }

    override fun unbind() {
        prescheduleSuccessLiveData.removeObserver(successObserver)
    }
}
