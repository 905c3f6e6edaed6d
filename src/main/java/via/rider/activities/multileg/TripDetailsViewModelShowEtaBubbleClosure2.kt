package via.rider.activities.multileg

import androidx.lifecycle.MutableLiveData

/** Creates the live data telling whether the ETA bubble is shown. */
internal object TripDetailsViewModelShowEtaBubbleClosure2 : () -> MutableLiveData<Boolean> {
    /**
     * Each call returns a new, empty live data with no initial value.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
