/*
 * Derives display values for a vehicle live-status view from the ETA marker data held by the trip
 * details view model: two visibilities, two texts, a color and an icon. Each property rereads the
 * LiveData's current value on every access, so results follow the latest posted data. A null value
 * yields GONE, null texts and the grey variants.
 */
package via.rider.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import ridewithvia.mts.maricopamet.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.model.multileg.EtaMarkerData
import via.rider.model.multileg.VehicleLiveDataState

class VehicleLiveViewHelper(
    private val context: Context,
    private val tripDetailsViewModel: TripDetailsViewModel,
) {
    /**
     * Fetched from the view model on each access rather than cached, so every property reads
     * whichever LiveData the view model returns at that moment.
     */
    private val tripLiveData: MutableLiveData<EtaMarkerData?>
        get() = tripDetailsViewModel.getEtaDataLiveData()

    val liveVisibility: Int
        get() = if (tripLiveData.value == null) View.GONE else View.VISIBLE

    val vehicleLabel: String?
        get() = tripLiveData.value?.latestEta

    val liveColor: Int
        get() {
            val vehicleState = tripLiveData.value?.vehicleLiveDataState
            // Identity comparison with the Live constant; any other state, or no data at all,
            // falls through to the grey color.
            return if (vehicleState === VehicleLiveDataState.Live) {
                context.getColor(R.color.color_variations_positive50)
            } else {
                context.getColor(R.color.color_grey60)
            }
        }

    val vehicleName: String?
        get() = tripLiveData.value?.lastUpdated

    /**
     * Visible only for the Stale state, so Live, any other state, or a null value all hide it.
     */
    val staleVisibility: Int
        get() {
            val vehicleState = tripLiveData.value?.vehicleLiveDataState
            return if (vehicleState === VehicleLiveDataState.Stale) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    val liveIconRes: Int
        get() {
            val vehicleState = tripLiveData.value?.vehicleLiveDataState
            return if (vehicleState === VehicleLiveDataState.Live) {
                R.drawable.ic_live_green
            } else {
                R.drawable.ic_live_grey
            }
        }
}
