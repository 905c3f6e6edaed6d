/*
 * Runs the travel reason load for a screen. It first checks that credentials, current city info
 * and client info are all available, and fails fast through the error observer if any is missing.
 * Otherwise it observes the repository's LiveData for the owner's lifecycle and turns each
 * Resource status into calls on the three observers. The checked values are not passed on, because
 * the repository gathers its own request inputs.
 */
package via.rider.components.details

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManagerProvider
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.frontend.repository.core.Resource
import via.rider.infra.frontend.repository.core.Status
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

/**
 * Loads the travel reasons for the booking details section and reports
 * progress, results and errors to the given observers.
 */
class BookingDetailsViewModel (
    private val repository: TravelReasonRepository2,
    private val credentialsRepository: CredentialsRepository
) : ViewModel()  {

    /**
     * Returns null instead of throwing when no credentials are stored.
     */
    private fun loadCredentials(): WhoAmI? {
        val credentials = credentialsRepository.credentials

        if (!credentials.isPresent) {
            // TODO: Why not throwing?
            return null
        }

        return credentials.get()
    }

    fun loadTraverReasons(
        owner: LifecycleOwner,
        progressObserver: Observer<Boolean>,
        observer: Observer<TravelReasonResponse>,
        errorObserver: Observer<Exception>
    )   {

        val whoAmI = loadCredentials()
        val cityInfo = CityManagerProvider.getCityManager().getCurrentCityInfo()
        val clientInfo = getClientInfo()

        // If any one value is missing, the call ends here with progress off and a single error,
        // and no repository LiveData is requested.
        if(whoAmI == null || cityInfo == null || clientInfo == null) {
            progressObserver.onChanged(false)
            errorObserver.onChanged(Exception("Missing info for calling the loadTraverReasons API"))
            return
        }

        // Each call gets a fresh LiveData and adds a new observer bound to owner, so calling twice
        // observes two separate LiveData instances.
        val resource = repository.getTravelReasonsLiveData()

        val resourceObserver = Observer<Resource<TravelReasonResponse>> { travelReasonResponse ->

            when (travelReasonResponse.status) {
                Status.LOADING -> progressObserver.onChanged(true)
                Status.SUCCESS -> {
                    progressObserver.onChanged(false)
                    // A SUCCESS with null data only turns progress off.
                    travelReasonResponse.data?.let {
                        observer.onChanged(it)
                    }
                }
                // An ERROR with a null error calls no observer.
                Status.ERROR -> travelReasonResponse.error?.let {
                    errorObserver.onChanged(it)
                }
            }
        }

        resource.observe(owner, resourceObserver)

    }

    fun getClientInfo(): ClientInfo? = DeviceInfo(ViaRiderApplication.getInstance()).createClientInfo()
}
