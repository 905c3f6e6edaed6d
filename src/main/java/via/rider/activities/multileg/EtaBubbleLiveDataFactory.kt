package via.rider.activities.multileg

import androidx.lifecycle.MutableLiveData

/**
 * Creates the live data that tells whether the ETA bubble of the TripDetailsViewModel is shown.
 */
object EtaBubbleLiveDataFactory : () -> MutableLiveData<Boolean> {

    /**
     * Each call returns a new instance whose value is null until set.
     */
    override fun invoke() = MutableLiveData<Boolean>()
}
