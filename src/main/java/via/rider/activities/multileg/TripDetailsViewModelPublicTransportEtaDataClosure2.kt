package via.rider.activities.multileg

import androidx.lifecycle.MutableLiveData
import via.rider.model.multileg.EtaMarkerData

/** Creates the live data holding public transport ETA marker data. */
internal object TripDetailsViewModelPublicTransportEtaDataClosure2 : () -> MutableLiveData<EtaMarkerData?> {
    /**
     * Each call returns a new, empty live data with no initial value.
     */
    override fun invoke(): MutableLiveData<EtaMarkerData?> = MutableLiveData<EtaMarkerData?>()
}
