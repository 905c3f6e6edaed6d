/*
 * Stores a resolved city and mirrors its id into the MParticle user profile on the IO dispatcher.
 * The local city is replaced only when there is no ride id and the status is not REQUESTED_RIDE,
 * while the analytics attribute is updated either way.
 */
package via.rider.features.city

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mparticle.MParticle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.frontend.entity.location.CityDetails
import via.rider.infra.logging.ViaLogger
import via.rider.model.RiderStatus
import via.rider.repository.RideRepository

class CityViewModel(
    private val cityManager: CityManager,
    private val rideRepository: RideRepository,
) : ViewModel() {

    fun saveCity(cityInfo: CityDetails?,riderStatus: RiderStatus? ) = viewModelScope.launch (Dispatchers.IO) {
        // A null city ends the coroutine before any store or attribute write.
        cityInfo ?: return@launch

        // Leaves the stored city unchanged while a ride exists or is being requested.
        if (!rideRepository.getRideId().isPresent && riderStatus != RiderStatus.REQUESTED_RIDE){
            LOGGER.debug("Saving city id (assume ride id is not exists - user is not on the ride")
            cityManager.setCityInfo(cityInfo)
        }

        updateUserCityAttribute(cityInfo)
    }

    private fun updateUserCityAttribute(cityInfo: CityDetails) {
        MParticle.getInstance()?.Identity()?.currentUser?.let {
            // Writes only when the stored value differs. A missing MParticle instance or user
            // skips the update.
            if (it.userAttributes["city_id"] != cityInfo.cityId) {
                it.setUserAttribute("city_id", cityInfo.cityId)
            }
        }
    }

    companion object {
        val LOGGER = ViaLogger.getLogger(CityViewModel::class.java)
    }
}
